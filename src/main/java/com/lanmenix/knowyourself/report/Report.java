/*
 * Room table row for one report: a non-null text key, a name, and six text sections that may each
 * be null.
 */
package com.lanmenix.knowyourself.report;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Report {
    @PrimaryKey @NonNull
    public String id;

    public String name;
    public String bestQualitiesSection;
    public String emotionalHealthSection;
    public String healthSection;
    public String workSection;
    public String relationshipsSection;
    public String improvementSection;
}
