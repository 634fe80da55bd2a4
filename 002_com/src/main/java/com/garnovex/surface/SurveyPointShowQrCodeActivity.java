/*
 * Shows a QR code image that the caller passes as encoded bitmap bytes in the "bitmap" extra. Both
 * buttons only close the screen with the exit animation and set no result.
 */
package com.garnovex.surface;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.garnovex.basicsouthgnssactivity.R;

public class SurveyPointShowQrCodeActivity extends FragmentActivity implements View.OnClickListener {

    public SurveyPointShowQrCodeActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_surface_show_qr_code);
        InitUI();
    }

    private void InitUI () {
        Intent intent = getIntent();
        if(intent != null)
        {
            byte[] bimpByte = intent.getByteArrayExtra("bitmap");
            // The bytes are decoded with BitmapFactory, so they must be in an image format it can
            // read.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bimpByte, 0, bimpByte.length);

            ImageView imageViewPointProductCode = (ImageView) findViewById(R.id.imageViewPointProductCode);
            imageViewPointProductCode.setImageBitmap(bitmap);
            findViewById(R.id.buttonSurfaceSaveSure).setOnClickListener(this);
            findViewById(R.id.buttonSurfaceSaveCancel).setOnClickListener(this);
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // Applied right after super.finish so the exit animation replaces the default transition.
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100); // Exit animation.
    }

    @Override
    public void onClick(View v)
    {
        // Both buttons do the same thing and return nothing to the caller.
        if(v.getId() == R.id.buttonSurfaceSaveSure)
        {
            finish();
        }
        else if(v.getId() == R.id.buttonSurfaceSaveCancel)
        {
            finish();
        }
    }
}
