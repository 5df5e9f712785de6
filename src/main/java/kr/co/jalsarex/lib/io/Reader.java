package kr.co.jalsarex.lib.io;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import kr.co.jalsarex.lib.http.Http;

/**
 * Data Stream Reader
 */
public class Reader {

    /**
     * File 읽기
     * @param path 경로
     * @param name 파일명
     * @return InputStream
     * @exception FileNotFoundException
     */
    public static InputStream readFile(String path, String name) throws FileNotFoundException {
        return new FileInputStream(path == null ? name : path + name);
    }

    /**
     * File 읽기
     * @param file 파일
     * @return InputStream
     * @exception FileNotFoundException
     */
    public static InputStream readFile(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    /**
     * Stream URL 읽기
     * @param url 경로
     * @return InputStream
     * @exception Exception
     */
    public static InputStream readURL(String url) throws Exception {
        return new Http().getHttpGetStream(url);
    }

    /**
     * Asset 읽기
     * @param mAsset AssetManager
     * @param name 파일명
     * @return InputStream
     * @exception Exception
     */
    public static InputStream readAsset(AssetManager mAsset, String name) throws Exception {
        return mAsset.open(name);
    }

    /**
     * FlushedInputStream readURL
     * @param url 경로
     * @return FlushedInputStream
     * @exception Exception
     */
    public static InputStream flushedURL(String url) throws Exception {
        return new FlushedInputStream(readURL(url));
    }
}
