/*
 * Tests how the phone top-up screen takes a number from the contacts. A content provider
 * registered under the contacts authority answers every query with the same person, and the screen
 * must fill its number field from it with the spaces removed. With the contacts permission denied,
 * the same tap only shows a toast.
 */
package com.jc.hjc_android;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.jc.hjc_android.ui.activity.HomeActivity;
import com.jc.hjc_android.ui.activity.PhoneRechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

public class PhoneRechargeTest extends AppTest {

    /** The device's contacts: one person with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // uri, projection and selection are ignored: any query, including one for the single
            // picked row, gets this same row, so the id in the picked URI does not matter.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            // The number is stored with spaces; the screen is expected to show it as 13900001111.
            cursor.addRow(new Object[]{"张三", "139 0000 1111"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Type, insert, delete and update do nothing; only query gives an answer.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Both tests log in as the same user and start from HomeActivity; the title check confirms
     * that the top-up screen opened.
     */
    private static PhoneRechargeActivity open() {
        loggedIn("13800000010");
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.phone);
        PhoneRechargeActivity screen = follow(PhoneRechargeActivity.class);
        assertEquals("话费充值", text(screen, R.id.title));
        return screen;
    }

    @Test
    public void pickTheNumberFromTheContacts() {
        // Registering under com.android.contacts sends the app's queries on Phone.CONTENT_URI to
        // Contacts; this must happen before the screen opens.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // The permission is granted before the screen opens so the tap goes straight to the pick.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneRechargeActivity screen = open();
        click(screen, R.id.get_phone);
        ShadowActivity shadow = Shadows.shadowOf(screen);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // No contacts app runs under Robolectric, so the pick's result is delivered here with a
        // row URI under Phone.CONTENT_URI.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "1")));
        assertEquals("13900001111", text(screen, R.id.phone_num));
    }

    @Test
    public void withoutTheContactsPermissionItSaysSo() {
        // Denied beforehand, so the tap must answer with the toast instead of starting a pick.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        PhoneRechargeActivity screen = open();
        click(screen, R.id.get_phone);
        assertToast("用户开启权限后才能使用");
    }
}
