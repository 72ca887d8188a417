/*
 * Shows a user's profile picture from the "photoUrl" extra and lets the user save or share it. The
 * buttons call through ProfileButtonListener into requestStoragePermission and downloadImage.
 * downloadImage builds a fixed path from the user name and id, downloads to it, and then shares
 * the file through shareImage or reports where it was saved. Afterwards it asks the media scanner
 * to index the file. shareImage reads imageFile, which downloadImage sets, so it only works after
 * downloadImage has run.
 */
package com.wellelin.innstatracker.Activities;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.wellelin.innstatracker.Application.MyApplication;
import com.wellelin.innstatracker.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ortiz.touchview.TouchImageView;

import app.base.BaseActivity;
import com.github.ybq.android.spinkit.style.Wave;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

public final class ProfilePictureActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    public HashMap viewCache;
    
    /**
     * Null until downloadImage runs, and then it points at saveDirectory/fileName.
     */
    public File imageFile;
   public String photoUrl = "";
    
    public String userName = "";
     
    public String userId = "";
    
    public String fileName;
    
    public String saveDirectory;  

   
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_profile_image);
         // String.valueOf turns a missing extra into the text "null", and that text then ends up
         // in the file name.
         photoUrl = String.valueOf(getIntent().getStringExtra("photoUrl"));
        userName = String.valueOf(getIntent().getStringExtra("Name"));
         userId = String.valueOf(getIntent().getStringExtra("profileuserId"));
        
         
         // A wave animation in the buttontext color replaces the spinner's default drawable.
         Wave wave = new Wave();
         wave.setColor(getResources().getColor(R.color.buttontext));
      ((SpinKitView) findCachedViewById(R.id.spin_kitdialog)).setIndeterminateDrawable(wave);
         // The spinner is made visible here and hidden once the picture has loaded or failed.
         ProgressBar progressBar = (SpinKitView) findCachedViewById(R.id.spin_kitdialog);
        Intrinsics.checkNotNullExpressionValue(progressBar, "spin_kitdialog");
        progressBar.setVisibility(View.VISIBLE);
        // Picasso loads into the zoomable view asynchronously. Both outcomes hide the spinner, so
        // it never stays up after a failure.
        Picasso.get().load(photoUrl).into((TouchImageView) findCachedViewById(R.id.show_image), new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                progressBar.setVisibility(View.GONE);
            }
        });
       
         // The indices 0, 1 and 2 pick back, download and share in ProfileButtonListener.
         findCachedViewById(R.id.backdialog).setOnClickListener(new ProfileButtonListener(0, this));
        findCachedViewById(R.id.post_download_btn).setOnClickListener(new ProfileButtonListener(1, this));
        findCachedViewById(R.id.postsharebtn).setOnClickListener(new ProfileButtonListener(2, this));
    }
    /**
     * Asks for the storage write permission and calls downloadImage with the same share flag only
     * if it is granted. A denial does nothing. When a rationale would be due, the request
     * continues without showing one.
     */
    public final void requestStoragePermission(boolean isShare) {
        Dexter.withContext(this).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                if (permissionToken != null) {
                    permissionToken.continuePermissionRequest();
                }
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                // A null report, or one with any permission denied, leaves the picture neither
                // downloaded nor shared.
                if (multiplePermissionsReport != null && multiplePermissionsReport.areAllPermissionsGranted()) {
                    downloadImage(isShare);
                }
            }
        }).withErrorListener(PermissionErrorListener.INSTANCE).check();
    }
    
     /**
      * Builds a send intent for imageFile, choosing the image or video MIME type and the matching
      * URI source. Any exception shows the toast: a null imageFile failing checkNotNull, or no app
      * able to handle the intent.
      */
     public final void shareImage() {
        String absolutePath;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg));
            Intrinsics.checkNotNull(imageFile);
            absolutePath = imageFile.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "file!!.absolutePath");
            if (MyApplication.getInstance().isImageFile(absolutePath)) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, MyApplication.getInstance().getFileUri(absolutePath));
            } else {
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, MyApplication.getInstance().getSharedFileUri(absolutePath));
            }
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "No intent found to share file", Toast.LENGTH_SHORT).show();
        }
    }
     
   
    
     public final void downloadImage(boolean isShare) {
    // The networking library is initialised on every download before the request is built.
    AndroidNetworking.initialize(getApplicationContext());
      // The path is the external storage root, then "/Android/media/", the package name, "/", the
      // app name and "/ProfilePic". mkdirs also creates any missing parent folders.
      saveDirectory = ((((Environment.getExternalStorageDirectory().toString() + "/Android/media/") + getPackageName()) + "/") + getString(R.string.app_name)) + "/ProfilePic";
        if (!new File(saveDirectory).exists()) {
            new File(saveDirectory).mkdirs();
        }
        
           StringBuilder nameBuilder = new StringBuilder();
          nameBuilder.append("IMG_");
         nameBuilder.append(userName);
        nameBuilder.append("_");
        nameBuilder.append(userId);
        nameBuilder.append(".jpg");
         // For name "user" and id "42" this gives IMG_user_42.jpg, so each user always maps to the
         // same file.
         fileName = nameBuilder.toString();

        
        imageFile = new File(saveDirectory, fileName);
        Intrinsics.checkNotNull(imageFile);
        // An existing file is reused when sharing. When downloading, it is deleted and then
        // downloaded again, so the saved picture is the current one.
        if (imageFile.exists()) {
            if (isShare) {
                shareImage();
                return;
            }
            Intrinsics.checkNotNull(imageFile);
            imageFile.delete();
        }
        // The loading dialog is shown before the request starts, and both callbacks hide it.
        MyApplication.getInstance().showLoadingDialog(this);
        // Downloads to the same folder and name as imageFile, so shareImage and the toast refer to
        // the downloaded file.
        ANRequest request = new ANRequest(new ANRequest.DownloadBuilder(photoUrl, saveDirectory, fileName));
        request.startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                MyApplication.getInstance().hideLoadingDialog();
                if (isShare) {
                    shareImage();
                } else {
                    StringBuilder message = new StringBuilder();
                    message.append("Download Completed at this location: ");
                    Intrinsics.checkNotNull(imageFile);
                    message.append(imageFile.getAbsolutePath());
                    Toast.makeText(getApplicationContext(), message.toString(), Toast.LENGTH_SHORT).show();
                }
                // Runs after both share and save, so the file is indexed by the media store.
                // String.valueOf gives the file's path.
                MediaScannerConnection.scanFile(ProfilePictureActivity.this, new String[]{String.valueOf(imageFile)}, null, MediaScanListener.INSTANCE);
            }

            @Override
            public void onError(ANError error) {
                MyApplication.getInstance().hideLoadingDialog();
                if (isShare) {
                    Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
   
 
   
    /**
     * Stores each lookup by id, and a missing view is looked up again next time.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }
}
