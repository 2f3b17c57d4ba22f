/*
 * Declares user storage operations: a live list, a one-shot list, lookup of one user by id,
 * inserts and a delete.
 */
package com.lanmenix.knowyourself.quiz.dao;

import androidx.lifecycle.LiveData;

import com.lanmenix.knowyourself.quiz.model.User;

import java.util.List;

public interface UserDao {
    LiveData<List<User>> getAllUsers();

    List<User> getUserList();

    User getUser(String userId);

    void insertAll(List<User> users);

    void insert(User user);

    void delete(User user);
}
