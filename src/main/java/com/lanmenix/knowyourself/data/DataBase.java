/*
 * Holds one process-wide DataInterface in a static field; getDataBase returns null until init has
 * been called.
 */
package com.lanmenix.knowyourself.data;

public class DataBase {
        private static DataInterface dataBaseInterface;

        public static void init(DataInterface dataBase) {
            dataBaseInterface = dataBase;
        }

        public static DataInterface getDataBase() {
            return dataBaseInterface;
        }
}
