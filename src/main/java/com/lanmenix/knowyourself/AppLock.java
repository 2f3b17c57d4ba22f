package com.lanmenix.knowyourself;

import android.app.Application;
import android.content.Context;

import com.lanmenix.knowyourself.data.KnowYourselfDatabase;
import com.lanmenix.knowyourself.data.repository.AppRepository;
import com.lanmenix.knowyourself.data.repository.InfoRepository;
import com.lanmenix.knowyourself.data.repository.PreferenceRepository;
import com.lanmenix.knowyourself.data.repository.ReportRepository;

//when the app is initialized this will build the app executer and give access to the repositories. This is
//guaranteed to stay around for the life of the app.
public class AppLock extends Application {
    /**
     * Static and final, so everything that synchronizes on it shares one lock for the life of the
     * process.
     */
    public static final Object dbLock = new Object();
    private AppExecutors mAppExecutors;
    private static Context context;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return AppLock.context;
    }

    @Override
    public void onCreate() {
        // getDatabase passes mAppExecutors along, so no database or repository getter may be
        // called before this line has run.
        mAppExecutors = new AppExecutors();
        context = getApplicationContext();
        super.onCreate();
    }

    /**
     * Every repository getter below goes through this call and so depends on the same executors.
     */
    public KnowYourselfDatabase getDatabase() {
        return KnowYourselfDatabase.getInstance(this, mAppExecutors);
    }

    public AppRepository getQuizRepository() {
        return AppRepository.getInstance(getDatabase());
    }

    public PreferenceRepository getPreferenceRepository() {
        return PreferenceRepository.getInstance(getDatabase());
    }

    public ReportRepository getReportRepository() { return ReportRepository.getInstance(getDatabase());}

    public InfoRepository getInfoRepository(){
        return InfoRepository.getInstance(getDatabase());
    }


}
