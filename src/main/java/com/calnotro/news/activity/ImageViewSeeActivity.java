/*
 * Shows one image, named by the "path" intent extra, at its own pixel size, with a back button
 * that closes the screen. Glide first decodes the image as a Bitmap only to learn its width and
 * height. The screen then sizes photoView to match and loads the same path into the view.
 */
package com.calnotro.news.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calnotro.news.R;

import me.jessyan.autosize.internal.CustomAdapt;

//显示图片
public class ImageViewSeeActivity extends AppCompatActivity implements CustomAdapt {

    private ImageView backView, photoView;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_see);
        initViews();
    }

    private void initViews(){
        backView = findViewById(R.id.back);
        photoView = findViewById(R.id.photo);
        if(getIntent()!=null){
            imagePath = getIntent().getStringExtra("path");
            Log.i("result", "地址: "+imagePath);
            //获取图片的长、宽
            Glide.with(ImageViewSeeActivity.this)
                    .asBitmap()
                    .load(imagePath)
                    .into(new SimpleTarget<Bitmap>() {
                        // Layout params are in pixels, so an 800×600 bitmap gives an 800×600 view
                        // whatever the screen density. The second Glide load runs only after the
                        // size is set, so the image is drawn into a view that already has that
                        // size.
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            Log.i("result", "宽: "+resource.getWidth()+",高: "+resource.getHeight());
                            ViewGroup.LayoutParams params = photoView. getLayoutParams();
                            params.width = resource.getWidth();
                            params.height = resource.getHeight();
                            photoView. setLayoutParams(params);
                            Glide.with(ImageViewSeeActivity.this)
                                    .load(imagePath)
                                    .into(photoView);
                        }
                    });
        }
        backView.setOnClickListener(backClickListener);
    }

    /**
     * Finishes the screen when the back view is clicked. Clicks from other ids pass through with
     * no action.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.back:
                    finish();
                    break;
            }
        }
    };

    @Override
    public float getSizeInDp() {
        return 1920;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;  //（设计图基于宽度与基于高度设置，设计图基于宽度为true，设计图基于高度为false）
    }
}
