/*
 * Contract for storing AppModel records: add, remove, count, query by example, bulk add-or-update
 * and where-clause update, plus the database file and table names.
 */
package com.valrobex.data.db;

import android.content.ContentValues;

import com.valrobex.common.AppModel;

import java.util.List;

public interface DataBase {

    public static final String DATABASE_NAME = "smk.db";
    public static final String Table_NAME = "app_table";

	boolean addApp(AppModel App);

    boolean updateApp(ContentValues values, String where, String[] whereArgs);

    boolean removeApp(AppModel App);

    int getCount();

    List<AppModel> getApps(AppModel App);

	void addOrUpdateApps(List<AppModel> list);
}
