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
        InputStream in;
        in = new FileInputStream(path == null ? name : path + name);
        return in;
    }

    /**
     * File 읽기
     * @param file 파일
     * @return InputStream
     * @exception FileNotFoundException
     */
    public static InputStream readFile(File file) throws FileNotFoundException {
        InputStream in;
        in = new FileInputStream(file);
        return in;
    }

    /**
     * Stream URL 읽기
     * @param url 경로
     * @return InputStream
     * @exception Exception
     */
    public static InputStream readURL(String url) throws Exception {
        InputStream in;
        Http http = new Http();
        in = http.getHttpGetStream(url);
        return in;
    }

    /**
     * Asset 읽기
     * @param mAsset AssetManager
     * @param name 파일명
     * @return InputStream
     * @exception Exception
     */
    public static InputStream readAsset(AssetManager mAsset, String name) throws Exception {
        InputStream in;
        in = mAsset.open(name);
        return in;
    }

    /**
     * FlushedInputStream readURL
     * @param url 경로
     * @return FlushedInputStream
     * @exception Exception
     */
    public static InputStream flushedURL(String url) throws Exception {
        InputStream in = readURL(url);
        return new FlushedInputStream(in);
    }
}
