package kr.co.jalsarex.lib.io;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;

/**
 * Image Bitmap Reader
 */
public class BitmapReader {

    /**
     * Preferred config for decodes without caller options; it is shared, so changing it affects
     * every caller.
     */
    static Bitmap.Config pixformat = Bitmap.Config.ARGB_8888;

    /**
     * Context에서 Bitmap Decode
     * @param ctx Context
     * @param path 경로
     * @return Bitmap
     * @exception Exception
     */
    public static Bitmap ctxBitmap(Context ctx, String path) throws Exception {
        return streamBitmap( ctx.openFileInput(path) );
    }

    /**
    * Asset에서 Bitmap Decode
    * @param asset AssetManager
    * @param name 파일명
    * @return Bitmap
    * @exception Exception
    */
    public static Bitmap assetBitmap(AssetManager asset, String name) throws Exception {
        return streamBitmap( Reader.readAsset(asset, name) );
    }

    /**
     * ExternalStorage에서 Bitmap Decode
     * @param name 경로
     * @return Bitmap
     * @exception Exception
     */
    public static Bitmap externalBitmap(String name) throws Exception {
        // name is relative to the external storage root; the separator is added here.
        return streamBitmap( Reader.readFile( Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator, name ) );
    }

    /**
     * Resources에서 Bitmap Decode
     * @param res Resources
     * @param id 리소스 ID
     * @return Bitmap
     */
    public static Bitmap resBitmap(Resources res, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = pixformat;
        return resBitmap(res, id, options);
    }

    /**
     * Resources에서 Bitmap Decode
     * @param res Resources
     * @param id 리소스 ID
     * @param options BitmapFactory Option
     * @return Bitmap
     */
    public static Bitmap resBitmap(Resources res, int id, BitmapFactory.Options options) {
        // The given options are used as is; pixformat is not applied.
        return BitmapFactory.decodeResource(res, id, options);
    }

    /**
     * URL에서 Bitmap Decode
     * @param url 경로
     * @return Bitmap
     * @exception Exception
     */
    public static Bitmap urlBitmap(String url) throws Exception {
        // The whole response is held in memory before decoding.
        return streamBitmap( Reader.readURL(url) );
    }

    /**
     * InputStream에서 Bitmap Decode
     * @param in InputStream
     * @return Bitmap
     */
    public static Bitmap streamBitmap(InputStream in) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = pixformat;
        // Returns null when the data cannot be decoded as an image.
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        // The stream is closed here, so callers hand over ownership of it.
        in.close();
        return bitmap;
    }
}
