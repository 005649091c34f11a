/*
 * Shows the quote passed in the "quotes" extra on a card view. When the share button is clicked,
 * it draws that view into a bitmap, saves it as a PNG in the cache and offers it to other apps
 * through a chooser. shareCard reads the card view that onCreate stores, so onCreate must run
 * first.
 */
package com.quaretec.wiseon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.wiseon.R;
import com.quaretec.wiseon.model.WiseSaying;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows the quote of the "quotes" extra as a card, and shares the card as a PNG image.
 */
public class CardMakerActivity extends AppCompatActivity {
    /**
     * The laid-out card whose pixels become the shared image.
     */
    private View mCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_maker);
        final WiseSaying quotes = getIntent().getParcelableExtra("quotes");
        mCardView = findViewById(R.id.card_maker_card);
        // Without the extra, both text views keep whatever the layout gives them.
        if (quotes != null) {
            ((TextView) findViewById(R.id.card_maker_sentence)).setText(quotes.mSentence);
            ((TextView) findViewById(R.id.card_maker_person)).setText(quotes.mPerson);
        }
        findViewById(R.id.card_maker_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCard();
            }
        });
    }

    private void shareCard() {
        // The bitmap takes the view's current size, so the card must already be laid out when
        // share is clicked.
        final Bitmap bitmap = Bitmap.createBitmap(mCardView.getWidth(), mCardView.getHeight(), Bitmap.Config.ARGB_8888);
        mCardView.draw(new Canvas(bitmap));
        // Each share writes over the same cache file, so only one card image is ever kept.
        final File file = new File(new File(getCacheDir(), "cards"), "card.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure ends the share with a toast and no chooser. A cards folder that
            // could not be made also fails here.
            Toast.makeText(this, getString(R.string.fail), Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority must match the app's declared file provider, which turns the private cache
        // file into a content URI.
        final Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the URI for this share.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
