/*
 * Builds the About Us screen, where each row either opens an introduction page, shows a fixed
 * up-to-date toast, opens the dialer with the service number from the layout, opens a profile in
 * another app or a browser, or shows a QR-code popup. The agreement text becomes two colored,
 * clickable spans that open the same introduction activity with type 1 or 2, while the
 * introduction row passes type 0. Showing the popup dims the window to half opacity, and its
 * dismiss listener restores full opacity. A long press on the QR image, once storage write
 * permission is granted, renders it to a JPEG under DCIM, registers it with the media store and
 * then launches another app's launcher activity.
 */
package com.calnotro.news.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotro.news.R;
import com.calnotro.news.utils.AndroidWorkaround;
import com.calnotro.news.utils.ToastNotRepeat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class AboutUsActivity extends AppCompatActivity implements CustomAdapt{
    private ImageView backButton;                 //返回按钮
    private RelativeLayout introductionLayout;    //产品介绍
    private RelativeLayout visitionLayout;        //版本更新
    private RelativeLayout phoneLayout;           //联系客服
    private RelativeLayout weiboLayout;           //官方微博
    private RelativeLayout gzLayout;              //关注我们
    private TextView cellView;                    //客服电话
    private TextView agreementView;               //用户使用协议
    /**
     * Built from the layout's agreement text, so the span offsets below index into this copy, and
     * changing the string resource moves the links.
     */
    private SpannableString agreementText;
    /**
     * Created once in initViews and reused on every tap of the follow-us row; its content view
     * also holds erweimaView.
     */
    private PopupWindow erweimaPopup;           //二维码PopupWindow
    private ImageView erweimaView;                //二维码
    private ToastNotRepeat toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // The root view is handed to AndroidWorkaround only when a navigation bar is detected.
        if(AndroidWorkaround.checkDeviceHasNavigationBar(this))
            AndroidWorkaround.assistActivity(findViewById(R.id.main_all));//main_all 为根布局
        initViews();
    }

    private void initViews() {
        toast = new ToastNotRepeat();
        backButton = findViewById(R.id.about_us_back);
        introductionLayout = findViewById(R.id.about_us_introduction);
        visitionLayout = findViewById(R.id.about_us_visition);
        phoneLayout = findViewById(R.id.about_us_phone);
        weiboLayout = findViewById(R.id.about_us_weibo);
        gzLayout = findViewById(R.id.about_us_gz);
        cellView = findViewById(R.id.about_us_cel);
        agreementView = findViewById(R.id.about_us_agreement);
        // The spans assume the first link covers characters 0 to 5 and the second covers 7 to 13
        // (end index exclusive), leaving character 6 plain between them.
        agreementText = new SpannableString(agreementView.getText().toString());

        //给“用户服务协议”、“隐私政策”设置监听事件
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Type 1 tells IntroducationActivity which page to show; the introduction row uses
                // 0 and the second link uses 2.
                Intent intent = new Intent(AboutUsActivity.this, IntroducationActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去除超链接的下划线
            }
        },0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutUsActivity.this, IntroducationActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 7, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The color spans cover the same ranges as the click spans, so the links stand out even
        // without an underline.
        agreementText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.liji_c_blue)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.liji_c_blue)), 7,14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementView.setText(agreementText);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());                      //使文字中的点击事件生效

        backButton.setOnClickListener(clickListener);
        introductionLayout.setOnClickListener(clickListener);
        visitionLayout.setOnClickListener(clickListener);
        phoneLayout.setOnClickListener(clickListener);
        weiboLayout.setOnClickListener(clickListener);
        gzLayout.setOnClickListener(clickListener);

        View erweimaContent = LayoutInflater.from(this).inflate(R.layout.popup_window_erweima, null, false);
        // The popup is 500 by 500 pixels; passing true makes it focusable, so it takes input while
        // shown.
        erweimaPopup = new PopupWindow(erweimaContent, 500, 500, true);
        // A non-null background together with outside touch lets a tap outside the popup dismiss
        // it, which then fires the dismiss listener.
        erweimaPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        erweimaPopup.setOutsideTouchable(true);
        erweimaPopup.setTouchable(true);
        erweimaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dim applied when the popup was shown, whichever way the popup is
                // closed.
                setWindowAlpha(1f);
            }
        });

        erweimaView = erweimaContent.findViewById(R.id.about_us_erweima);
        // The listener sits on the popup's image, so it only fires while the popup is shown.
        erweimaView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.i("result", "onLongClick: 长按了");
                String[] PERMISSIONS_STORAGE = {
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Only the write permission is checked. If it is missing, both storage permissions
                // are requested with code 1 and nothing is saved on this press, so the user
                // long-presses again after granting.
                if (ContextCompat.checkSelfPermission(AboutUsActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){//判断是否有这个权限
                    ActivityCompat.requestPermissions(AboutUsActivity.this, PERMISSIONS_STORAGE, 1);//没有的话去请求该权限
                }else {
                    try{
                        // Saving runs before the other app is launched; any exception from saving
                        // or from startActivity, such as the target not being installed, is caught
                        // and the press simply ends.
                        SaveBitmapFromView(erweimaView);
                        Intent intent = new Intent();
                        // The explicit component plus the shortcut extra aim at one app's
                        // launcher; NEW_TASK and CLEAR_TOP start it in its own task.
                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setComponent(comp);
                        startActivity(intent);
                    }catch (Exception e){

                    }
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while the popup is up and 1 after it is
     * dismissed. FLAG_DIM_BEHIND is added on every call and is not cleared here.
     */
    public void setWindowAlpha(float alpha){
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Renders the view's current drawing into a bitmap, halves it and passes it to saveImage under
     * a fixed file name, so each save replaces the previous file.
     */
    public void SaveBitmapFromView(View view){   //保存二维码到相册
        int w = view.getWidth();
        int h = view.getHeight();
        // Width and height must be positive; a view with size 0 makes createBitmap throw, and the
        // long-press handler's catch absorbs that.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Laying the view out at the origin with its own size makes draw start at 0,0 of the
        // canvas.
        view.layout(0, 0, w, h);
        view.draw(c);
        Matrix matrix = new Matrix();
        // Scaling by 0.5 turns, for example, a 500 by 500 capture into a 250 by 250 bitmap; filter
        // true smooths the downscale.
        matrix.postScale(0.5F, 0.5F);
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),bmp.getHeight(),matrix,true);
        saveImage(bitmap, "three_d_people_erweima.JPEG");
        if (bitmap != null)
            bitmap.recycle();
    }

    /**
     * Writes bmp as a JPEG under the external DCIM folder, inserts it into MediaStore, then asks
     * the media scanner to index the path. bmp is recycled here, so callers must not draw it
     * afterwards.
     */
    public void saveImage( Bitmap bmp,String fn) {
        String galleryPath;
        // On this one device brand the file goes into DCIM/Camera; on all others it goes straight
        // into DCIM.
        if(Build.BRAND.equals("Xiaomi")){ // 小米手机
            galleryPath=  Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fn;
        }else{  // 其他机型
            galleryPath=  Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fn;
        }
        File mfile = new File(galleryPath);
        if (mfile.exists()) {
            mfile.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(mfile);
            // JPEG quality is 90 out of 100; the flush, close and MediaStore insert happen only
            // when compress reports success.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                fos.flush();
                fos.close();
                MediaStore.Images.Media.insertImage(getContentResolver(),mfile.getAbsolutePath(),fn, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bmp != null) {
            bmp.recycle();
        }
        // The scan broadcast is sent whether or not the write succeeded.
        Uri uri = Uri.parse("file://" + galleryPath);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(intent);
    }

    /**
     * One listener serves all six rows and dispatches on view id; an id not listed does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.about_us_back:   //返回按钮
                    AboutUsActivity.this.finish();
                    break;
                case R.id.about_us_introduction:  //产品介绍
                    Intent intent = new Intent(AboutUsActivity.this, IntroducationActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    break;
                case R.id.about_us_visition:  //版本更新
                    // No version check is made; the message is fixed.
                    toast.show(AboutUsActivity.this, "当前已是最新版本！");
                    break;
                case R.id.about_us_phone:    //联系客服
                    // The dialed number is whatever text cellView currently shows.
                    dialPhone(cellView.getText().toString());
                    break;
                case R.id.about_us_weibo:   //官方微博
                    openWeibo();
                    break;
                case R.id.about_us_gz:   //关注我们
                    // The popup is centered over the root view and the window is dimmed right
                    // after; the dismiss listener undoes the dim.
                    erweimaPopup.showAtLocation((View) findViewById(R.id.main_all), Gravity.CENTER, 0, 0);
                    setWindowAlpha(0.5f);
                    break;
            }
        }
    };

    /**
     * If isWeiboInstalled finds the package, its profile activity is opened directly with a uid
     * extra; otherwise the profile web page opens in whatever handles the URL.
     */
    public void openWeibo(){
        if (isWeiboInstalled()){
            Intent intent = new Intent();
            ComponentName cop = new ComponentName("com.sina.weibo", "com.sina.weibo.page.ProfileInfoActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cop);
            intent.putExtra("uid","WEIBO_UID");
            startActivity(intent);
        }else {
            Uri uri = Uri.parse("https://weibo.com/u/WEIBO_UID?is_hot=1");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Runs a linear scan of all installed packages for an exact package-name match; a null list
     * counts as not installed.
     */
    public boolean isWeiboInstalled(){
        final PackageManager packageManager = getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        if(packageInfoList != null){
            for (int i=0;i<packageInfoList.size();i++){
                if (packageInfoList.get(i).packageName.equals("com.sina.weibo")){
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    /**
     * 拨打电话
     * @param phoneNumber 拨打电话的号码
     */
    public void dialPhone(String phoneNumber){
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed and the user still presses call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * With isBaseOnWidth false, AutoSize adapts this screen on height, treating it as 1920 dp
     * tall.
     */
    @Override
    public float getSizeInDp() {
        return 1920;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
