/*
 * Shows the user's own sayings (rows of the wise_sayings table with type 1) in a list, and lets
 * the user add, edit, delete or email them; an ad banner is shown as well. The rows are read once
 * in onCreate. After that, every add, edit and delete is written to the database and then applied
 * by hand to two parallel in-memory lists. mMaximList holds the WiseSaying objects and
 * mMaximStringList holds their row texts, matched by index. The adapter is backed by
 * mMaximStringList, so adapter edits change that list too. A menu toggle switches the list between
 * a plain mode, where tapping a row edits it, and a multiple-choice mode used for deleting.
 */
package com.quaretec.wiseon.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.adlib.adviews.AdAPIKeys;
import com.quaretec.wiseon.R;
import com.quaretec.wiseon.database.WiseSayingDBHelper;
import com.quaretec.wiseon.model.WiseSaying;
import com.mocoplex.adlib.AdlibConfig;
import com.mocoplex.adlib.AdlibManager;

import java.util.ArrayList;

public class OwnMaximActivity extends AppCompatActivity {
  /**
   * Rebuilt each time the mode is toggled, always over mMaximStringList.
   */
  private ArrayAdapter<String> mAdapter = null;
  private ListView mListView = null;
  /**
   * Position i in the list view maps to mMaximList.get(i), so every add or remove must change this
   * list and mMaximStringList at the same index.
   */
  private ArrayList<WiseSaying> mMaximList = null;
  private ArrayList<String> mMaximStringList = null;
  private AdlibManager mAdmanager = null;
  /**
   * True while the list is in multiple-choice mode; while it is true, tapping a row does not open
   * the edit dialog.
   */
  private boolean mIsCheckable = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_own_maxim);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.ownmaxim_fab);
    fab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // A null saying makes the dialog insert a new row instead of updating one.
        buildAddCustomMaximDialog(null).show();
      }
    });

    // The string list is built from this list in the same order, which is what keeps positions
    // aligned.
    mMaximList = getMaximList();
    mMaximStringList = getMaximStringList(mMaximList);

    mAdapter = new ArrayAdapter<>(this, R.layout.item_own_quotes, mMaximStringList);
    // Changes made through adapter add, insert or clear then notify the list by themselves; edits
    // made directly on the lists still need an explicit notify.
    mAdapter.setNotifyOnChange(true);
    mListView = (ListView) findViewById(R.id.own_list_maxim);
    // In this mode getCheckedItemCount() stays 0, so the delete action does nothing until select
    // mode is turned on.
    mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (!mIsCheckable) {
          buildAddCustomMaximDialog(mMaximList.get(i)).show();
        }
      }
    });
    initAd();
  }

  @Override protected void onResume() {
    super.onResume();
    if (mAdmanager != null) {
      mAdmanager.onResume(this);
    }
  }

  @Override protected void onPause() {
    super.onPause();
    if (mAdmanager != null) {
      mAdmanager.onPause(this);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (mAdmanager != null) {
      mAdmanager.onDestroy(this);
    }
  }

  private void initAd() {
    mAdmanager = new AdlibManager();
    // The manager's onCreate runs before the container and key are set on it.
    mAdmanager.onCreate(this);
    setAdsContainer(R.id.ownmaxim_adview);
    mAdmanager.setAdlibKey(AdAPIKeys.ADLIB);
    AdlibConfig.getInstance()
        .bindPlatform("ADMOB", "com.adlib.adviews.SubAdlibAdViewAdmob");
  }

  private void setAdsContainer(int id) {
    mAdmanager.setAdsContainer(id);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.own_maxim, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == R.id.action_delete) {
      // For example, with 5 rows and 2 checked, the delete-selected dialog opens; with 5 of 5
      // checked, the delete-all dialog opens instead.
      int count = mListView.getCheckedItemCount();
      if (count == 0) {
        return true;
      }

      if (count != mListView.getCount()) {
        buildDeleteDialog().show();
      } else {
        buildDeleteAllDialog().show();
      }
      return true;
    } else if (id == R.id.action_select_all) {

      mIsCheckable = !mIsCheckable;
      if (mIsCheckable) {
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        // Both adapters share mMaximStringList; only the row layout differs between modes. The
        // adapter is set before the rows are checked, as setAdapter clears the checks.
        mAdapter = new ArrayAdapter<>(this, R.layout.item_own_quotes, mMaximStringList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Toggle: check all unless everything is already checked
        boolean value = mListView.getCount() != mListView.getCheckedItemCount();
        for (int i = 0; i < mListView.getCount(); i++) {
          mListView.setItemChecked(i, value);
        }
        // Example: 4 rows with all 4 checked gives value false, so each row is unchecked and the
        // choice state is cleared as well.
        if (!value) {
          mListView.clearChoices();
        }
      } else {
        // Leaving select mode restores the plain row layout, and the new setAdapter also drops any
        // checks.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mMaximStringList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
      }
    } else if (id == R.id.action_send) {
      sendEmail(mMaximStringList);
    }

    // Only the delete branch returns early; the select-all and send branches also pass the item to
    // the superclass.
    return super.onOptionsItemSelected(item);
  }

  private void sendEmail(ArrayList<String> string) {
    String email = "feedback@mail.example";

    Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
    mailIntent.setData(Uri.parse("mailto:" + email));
    mailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
    // The body is every row text followed by a comma and newline, so "A" and "B" give "A,\nB,\n";
    // an empty list sends an empty body.
    String msgString = "";
    for (String msg : string) {
      msgString += msg + "," + "\n";
    }
    mailIntent.putExtra(Intent.EXTRA_TEXT, msgString);
    try {
      // ACTION_SENDTO with a mailto URI only matches mail apps; if none is installed, the user
      // sees a toast instead of a crash.
      startActivity(mailIntent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
      showToast("Fail");
    }
  }

  private ArrayList<String> getMaximStringList(ArrayList<WiseSaying> maximList) {
    final ArrayList<String> list = new ArrayList<>();
    for (WiseSaying obj : maximList) {
      list.add(obj.toString());
    }
    return list;
  }

  private ArrayList<WiseSaying> getMaximList() {
    final ArrayList<WiseSaying> list = new ArrayList<>();
    WiseSaying quotes = null;
    Cursor cursor = null;
    WiseSayingDBHelper helper = WiseSayingDBHelper.getInstance(getApplicationContext());

    SQLiteDatabase db = helper.getReadableDatabase();
    String[] arrProjection =
        new String[] { BaseColumns._ID, "favorate", "sentence", "person", };
    // Only type 1 rows are loaded, the same filter deleteAllCustomMaxims uses.
    String strSelection = "type" + " = " + "1";

    // A SQLiteException is swallowed, so the method returns whatever rows were read before the
    // failure, possibly none.
    try {
      cursor =
          db.query("wise_sayings", arrProjection, strSelection, null, null,
              null, null);
      if (cursor != null) {
        // Column indices are looked up by name, so the order of the projection does not matter.
        while (cursor.moveToNext()) {
          quotes = new WiseSaying(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)),
              cursor.getString(cursor.getColumnIndex("sentence")),
              cursor.getString(cursor.getColumnIndex("person")),
              cursor.getInt(cursor.getColumnIndex("favorate")));
          list.add(quotes);
        }
        if (!cursor.isClosed()) {
          cursor.close();
        }
      }
    } catch (SQLiteException e) {
    } finally {
      db.isOpen();
    }

    return list;
  }

  private boolean deleteMaxims(Long[] ids) {
    SQLiteDatabase db = null;
    int result = -1;
    // Example: ids {3, 7} give "_id IN ('3','7')". Each Long is turned into text by
    // TextUtils.join.
    final String WHERE_ID = BaseColumns._ID + " IN ('" + TextUtils.join("','", ids) + "')";

    WiseSayingDBHelper helper = WiseSayingDBHelper.getInstance(getApplicationContext());
    db = helper.openDatabase();
    try {
      // delete returns the number of rows removed; on an exception result stays -1, so the method
      // reports false.
      result = db.delete("wise_sayings", WHERE_ID, null);
    } catch (SQLiteException e) {
    } finally {
      // Each write opens through the helper and closes in finally, so the open/close pair holds
      // even when the delete throws.
      helper.closeDatabase();
    }

    return result > 0;
  }

  private boolean deleteAllCustomMaxims() {
    SQLiteDatabase db = null;
    int result = -1;
    final String WHERE_ID = "type" + " = " + "1";
    WiseSayingDBHelper helper = WiseSayingDBHelper.getInstance(getApplicationContext());
    db = helper.openDatabase();
    try {
      result = db.delete("wise_sayings", WHERE_ID, null);
    } catch (SQLiteException e) {
    } finally {
      helper.closeDatabase();
    }

    // Returns false when no type 1 rows existed, in which case the caller leaves the list
    // untouched.
    return result > 0;
  }

  private AlertDialog buildDeleteAllDialog() {
    return new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_delete_maxim_title))
        .setMessage(getString(R.string.dialog_delete_maxim_message))
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            if (deleteAllCustomMaxims()) {
              // Clearing the adapter empties the shared mMaximStringList; mMaximList is not behind
              // the adapter and must be cleared separately.
              mAdapter.clear();
              mMaximList.clear();
              mAdapter.notifyDataSetChanged();
            }
          }
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {

          }
        })
        .create();
  }

  private AlertDialog buildDeleteDialog() {
    return new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_delete_maxim_title))
        .setMessage(getString(R.string.dialog_delete_maxim_message))
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            // Keys are list positions. An entry can still be present with value false after a row
            // is unchecked, which is why valueAt is tested.
            SparseBooleanArray arr = mListView.getCheckedItemPositions();
            if (arr != null) {
              // The objects are collected before anything is removed, so the positions read from
              // arr stay valid throughout the loop.
              ArrayList<WiseSaying> maximList = new ArrayList<WiseSaying>();
              ArrayList<Long> aList = new ArrayList<Long>();
              if (arr.size() > 0) {
                for (int i = 0; i < arr.size(); i++) {
                  if (arr.valueAt(i)) {
                    maximList.add(mMaximList.get(arr.keyAt(i)));
                    aList.add(mMaximList.get(arr.keyAt(i)).mId);
                  }
                }
                Long[] ids = aList.toArray(new Long[0]);
                if (deleteMaxims(ids)) {
                  showToast(getString(R.string.delete_success));
                  mListView.clearChoices();
                  // These lists are edited directly, not through the adapter, so an explicit
                  // notify follows. Rows are removed by position, as two rows can show the same
                  // text.
                  for (WiseSaying maxim : maximList) {
                    // The index is read before the object leaves mMaximList, so both lists drop
                    // the same position.
                    mMaximStringList.remove(mMaximList.indexOf(maxim));
                    mMaximList.remove(maxim);
                  }
                  mAdapter.notifyDataSetChanged();
                } else {
                  showToast("Failed");
                }
              } else {
                // Reached when no row has a choice entry at all.
                showToast("Failed");
              }
            }
          }
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {

          }
        })
        .create();
  }

  private long addCustomWiseSaying(WiseSaying quote) {
    SQLiteDatabase db = null;
    // A constraint failure is mapped to 0, and insert itself returns -1 on other failures; the
    // caller's id > 0 check rejects both.
    long result = 0;
    ContentValues values = new ContentValues();
    values.put("favorate", quote.mFavorite);
    values.put("sentence", quote.mSentence);
    values.put("person", quote.mPerson);
    values.put("type", 1);
    WiseSayingDBHelper helper = WiseSayingDBHelper.getInstance(getApplicationContext());
    // The language column is 0 when the helper reports Korean, otherwise 1.
    values.put("language", helper.isKorean() ? 0 : 1);
    db = helper.openDatabase();
    try {
      result = db.insert("wise_sayings", null, values);
    } catch (SQLiteConstraintException e) {
      result = 0;
      e.printStackTrace();
    } finally {
      helper.closeDatabase();
    }
    return result;
  }

  private boolean updateOwnQuote(WiseSaying quote) {
    SQLiteDatabase db = null;
    long result = 0;
    ContentValues values = new ContentValues();
    // An edit always stores favorate as 1, whatever the object's mFavorite holds.
    values.put("favorate", 1);
    values.put("sentence", quote.mSentence);
    values.put("person", quote.mPerson);
    values.put("type", 1);
    values.put(BaseColumns._ID, quote.mId);
    WiseSayingDBHelper helper = WiseSayingDBHelper.getInstance(getApplicationContext());
    db = helper.openDatabase();
    try {
      // update returns the number of rows changed, so an id with no matching row yields false.
      result = db.update("wise_sayings", values,
          BaseColumns._ID + " = " + quote.mId, null);
    } catch (SQLiteConstraintException e) {
      result = 0;
      e.printStackTrace();
    } finally {
      helper.closeDatabase();
    }
    return result > 0;
  }

  private AlertDialog buildAddCustomMaximDialog(final WiseSaying quote) {
    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    View infaltedView = inflater.inflate(R.layout.dialog_add_maxim, null);
    final EditText personEdit = (EditText) infaltedView.findViewById(R.id.add_edit_person);
    final EditText sentenceEdit = (EditText) infaltedView.findViewById(R.id.add_edit_sentence);

    // Editing pre-fills both fields; adding starts with empty fields.
    if (quote != null) {
      personEdit.setText(quote.mPerson);
      sentenceEdit.setText(quote.mSentence);
    }

    return new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_add_maxim_title))
        .setView(infaltedView)
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            long id = 0;
            Editable person = personEdit.getText();
            Editable sentence = sentenceEdit.getText();
            if (person != null && sentence != null) {
              if (quote == null) {
                // The id starts at 0 and is replaced by the row id that insert returns, so later
                // edits and deletes can target this row.
                WiseSaying quote_ =
                    new WiseSaying(0, sentence.toString(), person.toString(), 1, 1/*custom type*/);
                id = addCustomWiseSaying(quote_);
                if (id > 0) {
                  showToast(getString(R.string.add_own_maxim));
                  quote_.setId(id);
                  mMaximList.add(quote_);
                  // Adding through the adapter appends to mMaximStringList, which keeps it aligned
                  // with the mMaximList append just before.
                  mAdapter.add(quote_.toString());
                  mAdapter.notifyDataSetChanged();
                } else {
                  showToast(getString(R.string.fail));
                }
              } else {
                // The object held in mMaximList is changed in place, which lets indexOf find its
                // position afterwards.
                quote.mPerson = person.toString();
                quote.mSentence = sentence.toString();
                if (updateOwnQuote(quote)) {
                  int index = mMaximList.indexOf(quote);
                  // The row is removed from the backing list directly and then re-inserted at the
                  // same index through the adapter, which replaces the row text in place.
                  mMaximStringList.remove(index);
                  mAdapter.insert(quote.toString(), index);
                  mAdapter.notifyDataSetChanged();
                } else {
                  showToast(getString(R.string.fail));
                }
              }
            } else {
              showToast(getString(R.string.fail));
            }
          }
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {

          }
        })
        .create();
  }

  private void showToast(String message) {
    // The application context keeps the toast independent of this activity's lifetime.
    Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
    toast.show();
  }
}
