// Stand-in for the Firebase Realtime Database annotation IgnoreExtraProperties (firebase-database
// is not served): marks a model class whose unknown database keys are to be ignored.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
