/*
 * Share screen: it fills a card with today's date, step count, distance in miles or kilometres,
 * and calories, all read from HomePersenter. The share button renders the card view into a bitmap,
 * inserts it into the media store and offers it through a send chooser. It keeps the file path so
 * that onResume, once the chooser is done, removes both the media-store row and the file.
 */
package com.mivoto.ruili.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.homepage.step.HomePersenter;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;
import com.mivoto.ruili.utils.Utils;

import java.text.DecimalFormat;

/**
 * 分享: today's steps, distance and calories on a card; the share button sends a picture of the
 * card. The picture is removed from the gallery again when the screen comes back.
 */
public class ShareActivity extends BaseActivity {

    View shareContent;
    /**
     * Empty means no picture is pending deletion; share() sets the path and onResume resets it to
     * empty.
     */
    String sharedImagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // This page uses a white title on an orange bar instead of the base activity's default
        // title colours.
        titleView.getTitleView().setTextColor(Color.WHITE);
        titleView.getTitleRl().setBackgroundColor(0xffeb5f12);
        titleView.setTitle(getString(R.string.share));

        shareContent = findViewById(R.id.shareContent);
        // getCalories carries the step count and getSteps the calories.
        HomePersenter presenter = HomePersenter.getInstance(getApplicationContext());
        // Two decimal places, for example 3.456 becomes "3.46".
        DecimalFormat df = new DecimalFormat("0.00");
        ((TextView) findViewById(R.id.txtShareDate)).setText(TimeUtil.getCurrentDate());
        ((TextView) findViewById(R.id.txtShareStep)).setText(presenter.getSteps() + "");
        // With the inch setting on, the distance goes through Utils.km2yl and takes the Mi suffix;
        // otherwise the raw value takes the kilometre suffix.
        if (MySharedPf.getInstance(getApplicationContext()).getIsInch()) {
            ((TextView) findViewById(R.id.txtShareDistance)).setText(df.format(Utils.km2yl(presenter.getDistance())) + getString(R.string.Mi));
        } else {
            ((TextView) findViewById(R.id.txtShareDistance)).setText(df.format(presenter.getDistance()) + getString(R.string.kilometer));
        }
        ((TextView) findViewById(R.id.txtShareCalories)).setText(presenter.getCalories() + getString(R.string.cal));

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * Runs only from the button, after layout, so the card has a real size; a zero width or height
     * makes createBitmap throw, and the catch reports the failure.
     */
    private void share() {
        try {
            Bitmap bitmap = Bitmap.createBitmap(shareContent.getWidth(), shareContent.getHeight(), Bitmap.Config.ARGB_8888);
            // Drawing the view onto the bitmap captures the card exactly as it is currently shown.
            shareContent.draw(new Canvas(bitmap));
            // insertImage returns null on failure; Uri.parse then throws and the catch tells the user.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
            // The path is stored before the chooser opens, so that onResume, which runs when the
            // user comes back, can find the picture to remove.
            sharedImagePath = Utils.getRealPathFromURI(getApplicationContext(), uri);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            // The chooser is shown every time, even if the user has set a default app for image
            // sharing.
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.shareFailed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //分享完成或取消后删除截图
        if (sharedImagePath != null && !sharedImagePath.equals("")) {
            // The media row is matched by its file path, then the file on disk is deleted
            // separately.
            String where = MediaStore.Images.Media.DATA + "=?";
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{sharedImagePath});
            Utils.deleteFile(sharedImagePath);
            sharedImagePath = "";
        }
    }
}
