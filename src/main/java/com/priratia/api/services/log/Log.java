/*
 * Forwards logging and log-playback requests to the engine interface fetched once at construction.
 * Each method passes its arguments through unchanged and, except saveLog, returns the engine's int
 * result as is. Playback is driven by the start, pause, continue, stop and interval calls, and any
 * state between them is kept by the engine, not by this class.
 */
package com.priratia.api.services.log;

import com.priratia.api.core.engineInterface.IF_EDB;

/**
 *  日志模块
 */
public class Log {

    /**
     * Engine handle used by every method; set once in the constructor from IF_EDB.GetInstance and
     * never reassigned here.
     */
    private IF_EDB m_objEDBInterface;

    public Log() {
        m_objEDBInterface = IF_EDB.GetInstance();
    }

    /**
     * 设置自动搜索状态
     *
     * @param auto_srch_sp 自动搜索模式
     */
    public int setAutoSrchSP(int auto_srch_sp) {
        return m_objEDBInterface.UPF_VDD_SetAutoSrchSP(auto_srch_sp);
    }

    /**
     * 保存日志
     *
     * @param ui2SaveLog 保存log的开关
     */
    public void saveLog(int ui2SaveLog) {
        // The engine call's result is dropped, so callers get no status for this switch.
        m_objEDBInterface.UPF_VDD_SaveLog(ui2SaveLog);
    }

    /**
     * 开始记录MM日志
     */
    public int startSaveMMLog() {
        return m_objEDBInterface.PIF_StartSaveMMLog();
    }

    /**
     * 结束记录MM日志
     */
    public int stopSaveMMLog() {
        return m_objEDBInterface.PIF_StopSaveMMLog();
    }

    /**
     * 开始播放日志文件
     *
     * @param log_file_path    日志文件路径
     * @param playing_interval 日志播放的间隔时间
     * @param is_loop_playing  是否循环播放
     */
    public int startPlayingLogFile(String log_file_path, int playing_interval, int is_loop_playing) {
        return m_objEDBInterface.UPF_VDD_Start_Playing_LogFile(log_file_path, playing_interval, is_loop_playing);
    }

    /**
     * 结束播放日志
     */
    public int stopPlayingLogFile() {
        return m_objEDBInterface.UPF_VDD_Stop_Playing_LogFile();
    }

    /**
     * 暂停日志的播放
     */
    public int pausePlayingLogFile() {
        return m_objEDBInterface.UPF_VDD_Pause_Playing_LogFile();
    }

    /**
     * 继续上次的播放
     */
    public int continuePlayingLogFile() {
        return m_objEDBInterface.UPF_VDD_Continue_Playing_LogFile();
    }

    /**
     * 设置日志的播放间隔时间
     *
     * @param playing_interval 播放间隔时间
     */
    public int setPlayingInterval(int playing_interval) {
        return m_objEDBInterface.UPF_VDD_Set_Playing_Interval(playing_interval);
    }
}
