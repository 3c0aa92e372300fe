package com.evdarex.firstlite.audio.record;

// 帧数据源头
public interface FrameSource {
    // 获取总帧数
    int getFrameCount();

    // 获取指定编号的帧数据
    int getFrame(int i);

    // 获取当前读取位置
    int getPosition();
}
