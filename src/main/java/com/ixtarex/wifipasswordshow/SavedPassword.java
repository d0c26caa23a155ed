/*
 * Shows the rows of SINGLEPRIVATE_TABLE as a list of network names and passwords, and lets the
 * user delete a row. PasswordAdapter's constructor reads every row into one newline-joined string,
 * and getView splits each string back into id, name and password. onCreate applies the stored
 * color and theme and sets a first adapter. onStart then builds a fresh adapter: if it holds no
 * rows, a dialog is shown instead. Deleting a row restarts the activity so that the list is
 * rebuilt from the database. The static dbHelper and row view fields are shared by the activity
 * and the adapter and are reassigned as they run.
 */
package com.ixtarex.wifipasswordshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.wifi.common.DatabaseHelper;
import app.wifi.common.SavedPasswordOkListener;
import app.wifi.common.ThemeColor;

import java.util.ArrayList;

public class SavedPassword extends AppCompatActivity {
    /**
     * Replaced each time a PasswordAdapter is built, so the delete handler uses whichever helper
     * was created last.
     */
    public static DatabaseHelper dbHelper;
    /**
     * These three static fields are overwritten by getView for every row bound, so they hold only
     * the views of the most recently bound row.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static TextView nameText;
    @SuppressLint({"StaticFieldLeak"})
    public static TextView passwordText;
    @SuppressLint({"StaticFieldLeak"})
    public static ImageView removeIcon;
    public ListView listView;
    public PasswordAdapter adapter;
    public LinearLayout layout;
    public int theme;
    public int color;
    public SharedPreferences prefs;

    /**
     * Runs after onCreate and on every return to the activity, so the rows are re-read and reflect
     * changes made since the last load.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.listView = this.findViewById(R.id.listview_bottomweb);
        this.adapter = new PasswordAdapter(this);
        // With zero rows the adapter is not attached here, and the list keeps the empty adapter
        // set in onCreate.
        if (adapter.getCount() == 0) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage("No Password Saved");

            // Back or an outside touch cannot dismiss the dialog, so only the Okay button's
            // SavedPasswordOkListener closes it.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setTitle("Empty");
            dialogBuilder.setPositiveButton("Okay", new SavedPasswordOkListener(this));
            dialogBuilder.show();
        } else {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Both preferences default to 0 when nothing is stored.
        color = prefs.getInt("color", 0);
        theme = prefs.getInt("theme", 0);
        ThemeColor.value = this.color;
        setContentView(R.layout.activity_saved_password);
        layout = this.findViewById(R.id.savedRl);
        // Only a nonzero theme paints the stored color over the layout; theme 0 keeps the layout's
        // own background.
        if (theme != 0) {
            layout.setBackgroundColor(ThemeColor.value);
        }
        dbHelper = new DatabaseHelper(this);
        listView = this.findViewById(R.id.listview_bottomweb);
        adapter = new PasswordAdapter(this);
        listView.setAdapter(adapter);
    }

    public class PasswordAdapter extends BaseAdapter {
        public Context context;
        public ArrayList<String> items;

        /**
         * Loads synchronously on the calling thread and expects the id, name and password in
         * columns 0, 1 and 2.
         */
        public PasswordAdapter(Context context) {
            this.context = context;
            dbHelper = new DatabaseHelper(context);
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            String query = "Select * from SINGLEPRIVATE_TABLE";
            // The query has no placeholders, so the argument array is empty.
            String[] args = new String[0];
            Cursor cursor = database.rawQuery(query, args);
            ArrayList<String> privateList = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String dualPrivateId = cursor.getString(0);
                    String privateUserName = cursor.getString(1);
                    String privatePassword = cursor.getString(2);
                    // A row (7, Home, abc) becomes "7\nHome\nabc", and getView recovers the three
                    // values by their position.
                    privateList.add(dualPrivateId + "\n" + privateUserName + "\n" + privatePassword);
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            database.close();
            items = privateList;
            // The helper is closed after reading; the delete handler reopens a database through it
            // with getWritableDatabase.
            dbHelper.close();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The list position serves as the item id, and the database id stays inside the item
            // string.
            return position;
        }

        @Override
        @SuppressLint({"InflateParams", "SetTextI18n"})
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row view is reused, and only a null view is inflated.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.activity_datalist_display, null, false);
            }

            nameText = view.findViewById(R.id.browser_urlwebsite);
            passwordText = view.findViewById(R.id.title_websiteurl);
            removeIcon = view.findViewById(R.id.remove_websiteurl);
            String item = items.get(position);
            // parts[0] is the row id used for deletion, parts[1] is shown as the network name and
            // parts[2] as its password.
            String[] parts = item.split("\n", -1);
            // The -1 limit keeps trailing empty strings, so "7\nHome\n" still gives three parts
            // and parts[2] is an empty password.
            nameText.setText(parts[1]);
            passwordText.setText(parts[2]);
            // The listener captures this row's parts array, so each icon deletes its own row even
            // after the static view fields move on.
            removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String dualId = parts[0];
                    SQLiteDatabase database = dbHelper.getWritableDatabase();
                    String whereClause = "dual_privateid = ?   ";
                    String[] whereArgs = new String[]{dualId};
                    database.delete("SINGLEPRIVATE_TABLE", whereClause, whereArgs);
                    database.close();
                    Toast.makeText(context, "Data Deleted", Toast.LENGTH_SHORT).show();
                    // Starting a new instance and finishing this one rebuilds the list from the
                    // database, instead of removing the item from items in place.
                    Intent intent = new Intent(SavedPassword.this, SavedPassword.class);
                    startActivity(intent);
                    SavedPassword.this.finish();
                }
            });
            return view;
        }
    }
}
