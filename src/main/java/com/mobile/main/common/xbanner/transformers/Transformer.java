package com.mobile.main.common.xbanner.transformers;

public enum  Transformer {
    Default,    //默认
    Alpha,      //渐变透明
    Rotate,     //旋转
    Cube,       //立方体
    Flip,       //翻转
    Accordion,  //手风琴
    ZoomFade,
    ZoomCenter,
    ZoomStack,
    Stack,
    Depth,
    Zoom,
    Scale,
}
