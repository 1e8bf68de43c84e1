package dorlevio.com.fitdeck.objects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHandler extends SQLiteOpenHelper {
    private Context context;
    private static final String TAG = "DatabaseHandler";
    /**
     * Raising this runs onUpgrade, which drops every stored card.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "cardsDB.db";
    private static final String TABLE_CARDS = "CARDS";



    // column names
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_PARENT_DECK = "PARENT_DECK";
    private static final String COLUMN_CARD_NAME = "CARD_NAME";
    private static final String COLUMN_CARD_URL = "CARD_URL";
    private static final String COLUMN_TIMER ="TIMER";
    private static final String COLUMN_BODY_SEGMENT = "BODY_SEGMENT";
    private static final String COLUMN_DIFFICULTY_LEVEL = "DIFFICULTY_LEVEL";



    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

    }

    /**
     * Runs only when the database file does not exist yet. Every column is NOT NULL, so inserting
     * a null value fails. SQLite does not enforce the VARCHAR lengths.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // this is SQL
        String CREATE_CARDS_TABLE = "CREATE TABLE " + TABLE_CARDS +
                " (" + COLUMN_ID + " INTEGER PRIMARY KEY " +
                "AUTOINCREMENT NOT NULL, " + COLUMN_CARD_NAME + " VARCHAR(50) NOT NULL, " +
                "" + COLUMN_CARD_URL + " VARCHAR(20) NOT NULL, " + "" + COLUMN_PARENT_DECK + " VARCHAR(20) NOT NULL, " +
                "" + COLUMN_TIMER + " VARCHAR(1) NOT NULL, " + COLUMN_BODY_SEGMENT + " VARCHAR(15) NOT NULL, " +
                "" + COLUMN_DIFFICULTY_LEVEL + " VARCHAR(15) NOT NULL);";

        // execute the SQL
        db.execSQL(CREATE_CARDS_TABLE);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CARDS);
        onCreate(db);
    }

    public void insertCardRowIntoDB(String cardName, String cardURL, String parentDeck, String timer, String bodySegment, String difficultyLevel) {

        // A blank difficulty is stored as "all"; a null one throws here.
        if(difficultyLevel.trim().equalsIgnoreCase("")){
            difficultyLevel = "all";
        }

        ContentValues values = new ContentValues();
        SQLiteDatabase db = getWritableDatabase();

        //set the columns and the values to insert into the table
        try {
            values.put(COLUMN_CARD_NAME, cardName);
            values.put(COLUMN_CARD_URL, cardURL);
            values.put(COLUMN_PARENT_DECK, parentDeck);
            values.put(COLUMN_TIMER, timer);
            values.put(COLUMN_BODY_SEGMENT, bodySegment);
            values.put(COLUMN_DIFFICULTY_LEVEL, difficultyLevel);

            // run the insert
            db.insert(TABLE_CARDS,null,values);

        }catch (Exception e){
            Log.e(TAG, "error occurred at " + e);

            values.clear();
            values = null;
            db.close();
            return;
        }
        //close the db connection and clear the values off of the ContentValues object
        values.clear();
        db.close();
    }


    public void selectSetOfCardsFromDB(){
        SQLiteDatabase db = this.getReadableDatabase();
        // build the query here vv
        String QUERY = "SELECT * FROM " + TABLE_CARDS;
        Cursor cursor = db.rawQuery(QUERY, null);

        if(cursor!=null){
            cursor.moveToFirst();
        }

        // walks through the query results without reading them
        for(cursor.isBeforeFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
        }
        cursor.close();
        db.close();
    }

    /**
     * Appends matching rows to the shared CardDeck without clearing it, so a loaded deck doubles
     * unless rebootASyncDeck runs first. Returns true when at least one row matched. Both values
     * match exactly, case included.
     */
    public boolean selectByDeckName(String deckName, String difficultyLevel){
        //instantiate results
        boolean deckExistsInDB = false;

        //create database reference and open connection
        SQLiteDatabase db = this.getReadableDatabase();

        //build the column string array to specify the column results that will be retrieved
        String[] selectedColumns = new String[]{COLUMN_CARD_NAME, COLUMN_CARD_URL, COLUMN_TIMER, COLUMN_BODY_SEGMENT};

        //build the more detailed criteria
        String selection = COLUMN_PARENT_DECK + "=?" + " AND "  + COLUMN_DIFFICULTY_LEVEL + "=?";

        // deck name and difficulty level
        String [] selectionArgs = new String[]{deckName, difficultyLevel};

        //build the query
        Cursor cursor = db.query(TABLE_CARDS, selectedColumns, selection, selectionArgs, null, null, null);

        if(cursor.getCount()>0){
            deckExistsInDB = true;
        }


        //if there are results, go to the first record
        if(cursor != null){
            // On an empty result isAfterLast is already true and the loop is skipped. The
            // getString indices follow selectedColumns: 0 name, 1 URL, 2 timer, 3 segment, in
            // addToASyncDeck's parameter order. The difficulty comes from the argument, not from
            // the row.
            cursor.moveToFirst();
        }

        // loop through the query results here vv
        for(cursor.isBeforeFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
            // add the result to the card deck here vv
            CardDeck.newInstance(context).addToASyncDeck(cursor.getString(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), difficultyLevel);
        }
        cursor.close();
        db.close();


        return deckExistsInDB;
    }


}
