// Stands in for the phone's address book (the contacts provider): answers PhoneLookup queries from the
// entries a run adds. Register with Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY).
package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.Map;

public class Contacts extends ContentProvider {
    private static final Map<String, String> names = new HashMap<>();

    public static void add(String number, String name) {
        names.put(number, name);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Ignores the projection and matches the number only as an exact string, unlike the real
        // provider, which returns the requested columns and compares numbers regardless of
        // formatting.
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME});
        String name = names.get(uri.getLastPathSegment());
        if (name != null) cursor.addRow(new Object[]{name});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        names.clear();
        return true;
    }

    @Override
    public String getType(Uri uri) {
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
