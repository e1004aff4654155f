/*
 * Loads the free_image native library on first use and exposes imageToBmp.
 */
package com.obvedex.image

//图片工具类（由freeimage原生库实现）
object FreeImageUtil {

    init {
        System.loadLibrary("free_image")
    }

    external fun imageToBmp(sourcePath:String,outPath:String,width:Int,height:Int):Boolean
}
