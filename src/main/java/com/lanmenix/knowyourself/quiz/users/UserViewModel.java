/*
 * Keeps one shared set of user state for the quiz screens: the user list loaded from the quiz
 * repository, four separately selectable current users, a loading flag and list views derived from
 * the user list. Saving or deleting a user also updates a matching report entry through the report
 * repository. Deleting also removes every score and quiz-completion record tied to the user's id.
 * Names containing "(Ideal)" mark a twin entry kept beside a real user: it gets no report and is
 * dropped from the picker name list.
 */
package com.lanmenix.knowyourself.quiz.users;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.lanmenix.knowyourself.AppLock;
import com.lanmenix.knowyourself.data.repository.AppRepository;
import com.lanmenix.knowyourself.data.repository.ReportRepository;
import com.lanmenix.knowyourself.quiz.model.QuizCompleted;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.quiz.results.resultsScaleList.CompareUserHolder;
import com.lanmenix.knowyourself.report.Report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserViewModel extends AndroidViewModel {
    private final AppRepository mRepository;
    private final ReportRepository mReportRepository;
    private final MutableLiveData<User> mObservableByUser = new MutableLiveData<>();
    private final MutableLiveData<User> mObservableAboutUser = new MutableLiveData<>();
    private final LiveData<List<User>> mObservableUsers;

    private final MutableLiveData<User> mObservableByUserGetScores = new MutableLiveData<>();
    private final MutableLiveData<User> mObservableAboutUserGetScores = new MutableLiveData<>();

    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();


    public LiveData<Boolean> getIsLoading()
    {
        return isLoading;
    }

    public void setIsLoading(boolean loading)
    {
        isLoading.setValue(loading);
    }

    public UserViewModel(Application application) {
        super(application);
        // The cast requires the app's Application class to be AppLock; any other class throws
        // ClassCastException when the view model is built.
        AppLock appLock = (AppLock) application;
        mRepository = appLock.getQuizRepository();
        mReportRepository = appLock.getReportRepository();
        // Fetched once and reused by getUsers, getByUsers and the compare mapping, so every
        // observer watches the same repository LiveData.
        mObservableUsers = mRepository.getUsers();
    }

    public void saveUser(final User user) {
        // Called for both new and renamed users; the edit screen passes an existing user with a
        // changed name, so the report step runs again with that user's id.
        mRepository.insertUser(user);
        addUserToReport(user);
    }

    private void addUserToReport(final User user)
    {
        // A substring test, so any name that contains "(Ideal)" anywhere gets no report entry.
        if(!user.name.contains("(Ideal)")) {
            Report report = new Report();
            report.id = user.id;
            report.name = user.name;
            mReportRepository.createReport(report);
        }
    }

    public void deleteUser(final User user) {
        // The user row and its report go first; then scores and completions are cleared from both
        // sides, where the user is the subject and where the user is the scorer.
        mRepository.deleteUser(user);
        deleteUserFromReport(user);

        //delete all users scores
        mRepository.deleteAllScaleScoresAboutUser(user.id);
        mRepository.deleteAllScaleScoresByUser(user.id);
        mRepository.deleteAllQuizCompletedAboutUser(user.id);
        mRepository.deleteAllQuizCompletedByUser(user.id);
    }

    private void deleteUserFromReport(final User user)
    {
        // Only the id is filled in on this throwaway Report before it is passed to deleteReport.
        Report report = new Report();
        report.id = user.id;
        mReportRepository.deleteReport(report);
    }

    public LiveData<List<User>> getUsers() {
        return mObservableUsers;
    }

    public List<User> getUserList() {
        // LiveData.getValue, so this is null until the repository has delivered its first list.
        return mObservableUsers.getValue();
    }

    public void setCurrentByUser(final User user) {
        // setValue must run on the main thread; the setters below follow the same rule.
        mObservableByUser.setValue(user);
    }

    public LiveData<User> getCurrentByUser() {
        return mObservableByUser;
    }

    public void setCurrentAboutUser(final User user) {
        mObservableAboutUser.setValue(user);
    }

    public LiveData<User> getCurrentAboutUser() {
        return mObservableAboutUser;
    }

    public void setCurrentByUserGetScores(final User user) {
        mObservableByUserGetScores.setValue(user);
    }

    public LiveData<User> getCurrentByUserGetScores() {
        return mObservableByUserGetScores;
    }

    public void setCurrentAboutUserGetScores(final User user) {
        mObservableAboutUserGetScores.setValue(user);
    }

    public LiveData<User> getCurrentAboutUserGetScores() {
        return mObservableAboutUserGetScores;
    }

    /**
     * Null until setCurrentAboutUser has been called at least once.
     */
    public User getCurrentAboutUserOnce() {
        return mObservableAboutUser.getValue();
    }

    public User getCurrentByUserOnce() {
        return mObservableByUser.getValue();
    }

    /**
     * Returns the first user whose name matches ignoring case, or null when the list is null or
     * nothing matches; userName must not be null.
     */
    public User getUserFromSelectedName(String userName, List<User> users) {
        if(users != null) {
            for (User user : users) {
                if (userName.equalsIgnoreCase(user.name)) {
                    return user;
                }
            }
        }
        return null;
    }

    public LiveData<List<String>> getByUsers() {
        // Each call builds a new mapped LiveData, so a caller should keep and observe one returned
        // instance rather than calling again.
        return Transformations.map(mObservableUsers,
                this::mapToUserList);
    }

    /**
     * Example: "bob", "Ann" and "Ann (Ideal)" sort case-insensitively to "Ann", "Ann (Ideal)",
     * "bob", then "<New User>" is appended, and the Ideal name is removed, giving "Ann", "bob",
     * "<New User>". A null input yields an empty list with no "<New User>" entry.
     */
    private List<String> mapToUserList(List<User> users) {
        List<String> userList = new ArrayList<>();
        if(users != null) {
            for (User user : users) {
                userList.add(user.name);
            }
            Collections.sort(userList, String.CASE_INSENSITIVE_ORDER);
            // Inserting at index size appends, so the new-user entry comes after the sorted names.
            userList.add(userList.size(), "<New User>");
        }
        ArrayList<String> ideals = new ArrayList<>();
        for (String name: userList) {
            if(name.contains("(Ideal)"))
            {
                ideals.add(name);
            }
        }
        userList.removeAll(ideals);
        return userList;
    }

    //Compare Users Section
    public LiveData<List<CompareUserHolder>> getUsersForSelectedQuiz(String quizId) {
        return Transformations.map(mRepository.getUsersForSameQuiz(quizId),
                this::mapToUsersListForSameQuiz);
    }

    private List<CompareUserHolder> mapToUsersListForSameQuiz(List<QuizCompleted> usersCompletedQuiz) {
        // A snapshot of the users at mapping time; this mapping does not rerun when the user list
        // changes later.
        List<User> userList = getUsers().getValue();
        List<CompareUserHolder> compareUserList = new ArrayList<>();

        // If users have not loaded yet, an empty list is shown until the completions LiveData
        // emits again.
        if (userList == null || usersCompletedQuiz == null) return compareUserList;
        for (QuizCompleted quizCompleted : usersCompletedQuiz) {
            //add quizCompleted info to compareUserHolder.
            CompareUserHolder compareUserHolder = new CompareUserHolder();
            compareUserHolder.quiz_id = quizCompleted.quiz_id;
            compareUserHolder.about_user_id = quizCompleted.about_user_id;
            compareUserHolder.by_user_id = quizCompleted.by_user_id;
            //add about name to compare user holder
            for(User user: userList)
            {
                // Ids are compared ignoring case and the first match wins; without a match
                // about_name keeps its default.
                if(compareUserHolder.about_user_id.equalsIgnoreCase(user.id))
                {
                    compareUserHolder.about_name = user.name;
                    break;
                }
            }
            //add by name to compare user holder
            for(User user: userList)
            {
                if(compareUserHolder.by_user_id.equalsIgnoreCase(user.id))
                {
                    compareUserHolder.by_name = user.name;
                    break;
                }
            }
            //add to the list to display
            compareUserList.add(compareUserHolder);
        }
        // A second pass builds the display label, e.g. about "Ann" and by "Bob" give "Ann by Bob".
        for(CompareUserHolder compareUserHolder: compareUserList)
        {
            compareUserHolder.about_by_name = compareUserHolder.about_name + " by " + compareUserHolder.by_name;
        }
        return compareUserList;
    }
}
