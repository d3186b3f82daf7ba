/*
 * Image helpers: saving a Bitmap as a JPEG or PNG file in a folder, turning a Bitmap into PNG
 * bytes, and building camera, gallery and crop intents. Files of this app are handed to other apps
 * as content URIs from a FileProvider. Its authority is the package name plus ".provider", and
 * read and write grants go on the intent, so the receiving app can write the shot or the crop
 * result.
 */
package com.jx885.library.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UtilPicture {

    public static boolean saveSelfDirectory(Bitmap bitmap, int quality, String dir, String name) {
        return save(bitmap, Bitmap.CompressFormat.JPEG, quality, dir, name);
    }

    public static boolean saveSelfDirectoryPng(Bitmap bitmap, int quality, String dir, String name) {
        return save(bitmap, Bitmap.CompressFormat.PNG, quality, dir, name);
    }

    private static boolean save(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String dir, String name) {
        File folder = new File(dir);
        // mkdirs returns false both on failure and when the folder already exists, so its result
        // is not checked; a real failure shows up as an IOException when the stream opens.
        folder.mkdirs();
        // try-with-resources closes the stream on both paths; the value returned is compress's own
        // success flag.
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            NLog.e("UtilPicture", "save " + name + ": " + e.getMessage());
            return false;
        }
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling comes after compress so the bytes are taken first; the caller must not use a
        // recycled bitmap again.
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    private static Uri providerUri(Activity activity, File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
    }

    /**
     * Camera intent writing the shot to file.
     */
    public static Intent TakePhoto(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, providerUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static Intent PickPhoto() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
    }

    /**
     * Square crop of a picked image into out.
     */
    public static Intent startCropPhoto(Uri uri, File out) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // An aspect of 1:1 with an output of 300 by 300 makes the result a 300 pixel square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data false asks the cropper to write to EXTRA_OUTPUT rather than put a bitmap in
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    /**
     * Square crop of a camera shot in this app's files into out.
     */
    public static Intent startCropPhoto(Activity activity, File in, File out) {
        Intent intent = startCropPhoto(providerUri(activity, in), out);
        Uri outUri = providerUri(activity, out);
        // Overwrites the file URI set by the other overload with a content URI for out.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // Grant flags cover only the intent's data URI and its ClipData URIs, so the output URI is
        // put in ClipData to receive the write grant.
        intent.setClipData(ClipData.newRawUri(null, outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
