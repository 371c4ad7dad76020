/*
 * Keeps a locally unpacked copy of a game in sync with a server. preloadGame works out a private
 * folder for each URL, reads the version saved there and fetches the server's version.json. If the
 * two differ, downloadGameRes fetches game.zip through download, and unzip extracts it beside the
 * archive and records the new version in version.txt. Progress goes to progressCallback as a 0 to
 * 1 fraction. completeCallback fires with 0 and an empty string whether the game was current,
 * updated or failed. preloadPath is static shared state that init must set before any path is
 * built.
 */
package com.test.ad.sjymr.hotfix;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.test.ad.sjymr.AppConst;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadGameUtil {

    /**
     * Base folder with a trailing slash; it is static, so the latest init call decides the path
     * for every later call.
     */
    public static String preloadPath;
    public static void init(Activity activity) {
        // getDir creates the private gamefile folder if it is absent, and the appended slash lets
        // callers join relative paths directly.
        preloadPath = activity.getDir("gamefile", Context.MODE_PRIVATE).getPath() + "/";
    }

    public static void preloadGame(final Activity activity, String url, final IValueCallback completeCallback, final IValueCallback progressCallback) {
        init(activity);
        final String tag = DownloadGameUtil.class.getName();
        final String dir=preloadPath + getFileDirByUrl(url+ "index.html");
        final String version = AppConst.Version;

        File file=new File(dir);
        String localversion="";
        // A new folder has no version.txt, so the app's built-in version is assumed; an empty or
        // unreadable file falls back to the same value.
        if(!file.exists()) {
            file.mkdirs();
            localversion = version;
        }else{
            localversion = ReadTxtFile(dir+"version.txt");
            if (localversion == null || localversion.length() <= 0) {
                localversion = version;
            }
        }
        final String finalVersion =localversion;

        XutilsHttp.getInstance().get(url+ "version.json", null, new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(String s) {
                Log.e(tag, s);
                // An exact string match with the stored version decides whether to download; a
                // null or empty body fires no callback at all.
                if(s!=null && s.length()>0){
                    if(finalVersion.equals(s)){
                        completeCallback.Callback(0.0f,"");
                    }else{
                        String downloadurl=url + "game.zip";
                        // The archive name comes from the local version with dots replaced, so
                        // 1.2.3 gives game-1-2-3.zip inside dir.
                        String filename="game-"+finalVersion.replaceAll("\\.","-");
                        // Passes the server's version string so that unzip records it only after
                        // extraction succeeds.
                        downloadGameRes(downloadurl, dir,filename,s,completeCallback,progressCallback);
                    }
                }
            }

            @Override
            public void onFail(String e) {
                // A network failure is reported with the same values as an up-to-date game, so the
                // caller carries on with whatever files are already on disk.
                completeCallback.Callback(0.0f,"");
            }
        });

    }

    private static void downloadGameRes(String url, String dir, String fileName, final String version, final IValueCallback completeCallback, final IValueCallback progressCallback) {
        String path = dir + fileName + ".zip";
        final File file = new File(path);
        DownloadGameUtil.download(url, file, new DownloadListener(){

            @Override
            public void start(long total) {

            }

            @Override
            public void loading(float currentpercent) {
                progressCallback.Callback(currentpercent,"");
            }

            @Override
            public void complete(String url) {
                // Extraction runs before the callback, so the callback sees the extracted files
                // and the updated version.txt.
                DownloadGameUtil.unzip(file, version);
                completeCallback.Callback(0f,"");
            }

            @Override
            public void fail(int errorcode, String failmsg) {
                completeCallback.Callback(0f,"");
            }

            @Override
            public void loadfail(String failmsg) {
                completeCallback.Callback(0f,"");
            }
        });
    }

    private static void unzip(File file,String versionContent) {
        // Entries land in the archive's own folder, which is the per-URL game directory.
        String cunzippath = file.getParent() + "/";
        ZipInputStream inZip = null;
        InputStream inStream=null;
        try {
            inStream=new FileInputStream(file.getAbsolutePath());
            inZip = new ZipInputStream(new BufferedInputStream(inStream));
            ZipEntry zipEntry;
            String szName = "";
            // Canonical base with a trailing separator, used to reject entries whose names, such
            // as ../x, resolve outside the folder.
            String basePath = new File(cunzippath).getCanonicalPath() + File.separator;
            while ((zipEntry = inZip.getNextEntry())!=null) {
                BufferedOutputStream bos = null;
                FileOutputStream fos = null;
                try {
                    byte[] bb = new byte[4096];
                    int length = 0;
                    szName = zipEntry.getName();
                    File syncFile = new File(cunzippath + szName);
                    // Escaping entries are skipped without aborting the rest of the extraction.
                    if (!syncFile.getCanonicalPath().startsWith(basePath)) {
                        continue;
                    }
                    // Names ending in a slash are directory entries and carry no data.
                    if (szName.endsWith("/")) {
                        syncFile.mkdirs();
                        continue;
                    }
                    File parent = new File(syncFile.getParent());
                    if(!parent.exists()) {
                        parent.mkdirs();
                    }
                    fos = new FileOutputStream(syncFile);
                    bos = new BufferedOutputStream(fos, 4096);
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // this loop copies exactly one file.
                    while ((length = inZip.read(bb, 0, 4096)) != -1) {
                        bos.write(bb, 0, length);
                    }
                    bos.flush();
                    bos.close();
                }finally {
                    // Closing again after the explicit close is harmless, and it covers the path
                    // where writing throws.
                    try {
                        if(bos!=null) bos.close();
                        if(fos!=null) fos.close();
                    }catch(Exception f){
                        f.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // extraction failed: keep the archive and the old version file
            return;
        }finally{
            try {
                if(inZip!=null) inZip.close();
                if(inStream!=null) inStream.close();

            }catch(Exception e){
                e.printStackTrace();
            }
        }

        try {
            // Reached only after every entry was processed, so the archive is removed only when
            // extraction succeeds.
            file.delete();
        }catch (Exception e){
            e.printStackTrace();
        }

        //将当前版本写入文件里
        File versionfile=new File(cunzippath + "version.txt");
        if(!versionfile.exists()){
            versionfile.delete();
        }

        FileOutputStream fos=null;
        try{
            // The file holds only the server's version string in UTF-8, and the next preloadGame
            // compares against it to skip the download.
            versionfile.createNewFile();
            fos =new FileOutputStream(versionfile);
            fos.write(versionContent.getBytes("utf-8"));
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            try {
                if(fos!=null) fos.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void download(String url, final File file, final DownloadListener downloadListener) {
        final String tag = DownloadGameUtil.class.getName();
        RequestParams requestParams = new RequestParams(url);
        // A fixed save path with auto-rename off keeps the file where unzip expects it, and
        // auto-resume lets an interrupted transfer continue from the partial file.
        requestParams.setSaveFilePath(file.getPath());
        requestParams.setAutoResume(true);
        requestParams.setAutoRename(false);

        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                downloadListener.complete(url);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 网络请求错误
                ex.printStackTrace();
                // Errors map to code -1 and cancellations to -2, and downloadGameRes turns both
                // into the same completeCallback.
                downloadListener.fail(-1,ex.getMessage());
            }

            @Override
            public void onFinished() {
                // 整个下载过程结束
            }

            @Override
            public void onWaiting() {
                // 开始下载，将要等待
                Log.i(tag, "等待下载");
            }

            @Override
            public void onStarted() {
                // 开始下载
                Log.i(tag, "开始下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // 正在下载
                Log.i(tag, "正在下载中......" + current + "/" + total);
                // Skips progress while the length is unknown or zero to avoid dividing by zero;
                // 512 of 2048 bytes reports 0.25.
                if(total>0) {
                    downloadListener.loading((current * 1.0f)/(total * 1.0f));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // 取消下载
                cex.printStackTrace();
                downloadListener.fail(-2,cex.getMessage());
            }
        });
    }

    public static String getFileDirByUrl(String url) {
        String filedir= url.substring(0, url.lastIndexOf('/') + 1);

        filedir=filedir.replaceFirst("://", "/");
        filedir=filedir.replace(":", "#0A");

        return filedir;
    }

    /**
     * Returns the file's lines joined with no separator, so 1.0 followed by a newline gives 1.0;
     * it yields an empty string when the file is missing, is a directory or fails to read.
     */
    public static String ReadTxtFile(String strFilePath)
    {
        String content = ""; //文件内容字符串
        //打开文件
        File file = new File(strFilePath);
        //如果path是传递过来的参数，可以做一个非目录的判断
        if (file.exists() && !file.isDirectory())
        {
            try {
                InputStream instream = new FileInputStream(file);
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                //分行读取
                while (( line = buffreader.readLine()) != null) {
                    content += line;
                }
                instream.close();
            }
            catch (FileNotFoundException e)
            {
                Log.d("TestFile", "The File doesn't not exist.");
            }
            catch (IOException e)
            {
                Log.d("TestFile", e.getMessage());
            }
        }
        else
        {
            Log.d("TestFile", "The File doesn't not exist.");
        }
        return content;
    }

}
