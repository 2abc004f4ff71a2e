/*
 * Locates storage on the device. GetStoragePath gathers candidate roots from /proc/mounts plus a
 * fixed list, and GetStorageRootPath probes those roots for an application folder holding
 * DubheConfig.dat. GetDeviceID reads one key from a config file. Each method reports an
 * IOException only as a printed stack trace.
 */
package com.priratia.api.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class FileManager {
    private static String[] m_config_path_add = null;

    /**
     * Comma-separated fallback roots, split into m_config_path_add on every GetStoragePath call
     * and appended after the mounted paths.
     */
    private static String m_addition_path = "/storage/extSdCard/,/sdcard/external_sd/,/sdcard/extsd/,/flash/,/sdcard/,/storage/sdcard0/,/mnt/sdcard2/,/mnt/sdcard-ext/,/Removable/MicroSD/";

    private static String m_config_device_path = "";
    private static String m_config_path = "";

    private static final String VOLD_FSTAB = "/proc/mounts";

    private static final String DEVICE_ID_PATH = "/mnt/para_fw/config.ini";

    public static ArrayList<String> GetStoragePath() {

        ArrayList<String> MemoryPaths = new ArrayList<String>();
        BufferedReader bufReader = null;
        File file = new File(VOLD_FSTAB);
        m_config_path_add = m_addition_path.split(",");
        try {
            bufReader = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                // Lines in /proc/mounts read "device mountpoint fstype options ...", so result[0],
                // [1] and [2] are the device, the mount point and the file-system type. For
                // example, "/dev/fuse /storage/emulated fuse rw 0 0" adds /storage/emulated.
                String[] result = line.split(" |\t");
                if (result[2].equals("vfat") || result[2].equals("sdcardfs") || result[2].equals("fuse")) {
                    // These filters apply only when the configured device or path is non-empty.
                    // With both empty, every vfat, sdcardfs or fuse mount is kept.
                    if (!m_config_device_path.equals("") && !m_config_device_path.equals(result[0])) {
                        continue;
                    }
                    if (!m_config_path.equals("") && !m_config_path.equals(result[1])) {
                        continue;
                    }
                    MemoryPaths.add(result[1]);
                }
            }

            // The configured path is appended even when empty, and the fixed list follows it;
            // duplicates are not removed. Both steps sit inside the try, so after an IOException
            // the list holds only the mounts read so far and neither addition.
            MemoryPaths.add(m_config_path);
            for (int i = 0; i < m_config_path_add.length; i++) {
                MemoryPaths.add(m_config_path_add[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
            } catch (IOException e) {
            }
        }
        return MemoryPaths;
    }

    public static String GetDeviceID() {
        BufferedReader bufReader = null;
        File file = new File(DEVICE_ID_PATH);
        try {
            bufReader = new BufferedReader(new FileReader(file));
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                // Splitting on "=" means a line "sys.device.id=A=B" returns A. The first matching
                // line wins, and the finally block still closes the reader. No match, or an
                // unreadable file, returns null.
                String[] result = line.split("=");
                if (result[0].equals("sys.device.id")) {
                    return  result[1];
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
            } catch (IOException e) {
            }
        }
        return null;
    }


    public static String GetStorageRootPath(String APP_NAME)
    {
        ArrayList<String> filePathArray = GetStoragePath();
        String strRtPath  = "";
        // The primary external storage directory goes in at index 0 so it is probed first. The
        // first root holding APP_NAME/DubheConfig.dat wins, and an empty string means no root
        // matched.
        filePathArray.add(0, Environment.getExternalStorageDirectory().getAbsolutePath());
        File checkFile = null;
        for(int i=0;i<filePathArray.size();i++)
        {
            checkFile =  new File(filePathArray.get(i)+"/"+APP_NAME+"/DubheConfig.dat");
            if (checkFile.exists())
            {
                // Roots ending in "/" produce a doubled slash; for example, /sdcard/ gives
                // /sdcard//APP_NAME.
                strRtPath = filePathArray.get(i) + "/" + APP_NAME;
                break;
            }
        }
        return  strRtPath;
    }

}
