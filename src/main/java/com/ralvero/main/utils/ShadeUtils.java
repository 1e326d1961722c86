/*
 * Gives views a rounded background with a drop shadow through ShadowDrawable.setShadowDrawable.
 * Colors come from resources, and corner radius, shadow size and offset are turned from dp into
 * pixels with PxUtil. The chat variants use fixed dimensions and differ only in background and
 * shadow colors.
 */
package com.ralvero.main.utils;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.myin.xsy.R;
import com.netease.nim.uikit.common.util.PxUtil;
import com.sxu.shadowdrawable.ShadowDrawable;

public class ShadeUtils {

    /**
     * radius and size are in dp. The horizontal offset is 0 and the vertical offset is the shadow
     * size minus 2 dp, so size 6 gives a 6 dp shadow moved 4 dp down.
     */
    public static void addShade(View view, int radius, int size) {
        int bgColorInt = ContextCompat.getColor(view.getContext(), R.color.white);
        int shadowColorInt = ContextCompat.getColor(view.getContext(), R.color.colorShadeRight);
        int radiusPx = PxUtil.dip2px(view.getContext(), radius);
        int shadowLimitPx = PxUtil.dip2px(view.getContext(), size);
        ShadowDrawable.setShadowDrawable(view, bgColorInt, radiusPx, shadowColorInt, shadowLimitPx, 0, shadowLimitPx - PxUtil.dip2px(view.getContext(), 2));
    }
    /**
     * Unlike radius and size, offset is passed to ShadowDrawable as given, without dp conversion.
     */
    public static void addShade(View view, int radius, int size,int offset) {
        int bgColorInt = ContextCompat.getColor(view.getContext(), R.color.white);
        int shadowColorInt = ContextCompat.getColor(view.getContext(), R.color.colorShadeRight);
        int radiusPx = PxUtil.dip2px(view.getContext(), radius);
        int shadowLimitPx = PxUtil.dip2px(view.getContext(), size);
        ShadowDrawable.setShadowDrawable(view, bgColorInt, radiusPx, shadowColorInt, shadowLimitPx, 0, offset);
    }

    /**
     * 添加聊天阴影（左侧）
     */
    public static void addChatLeftShade(View view) {
        // Two colors instead of one give this bubble a gradient background from the start color to
        // the end color, with the left shadow color.
        int bgColorInt[] = new int[2];
        bgColorInt[0] = ContextCompat.getColor(view.getContext(), R.color.colorGradientStart);
        bgColorInt[1] = ContextCompat.getColor(view.getContext(), R.color.colorGradientEnd);
        int shadowColorInt = ContextCompat.getColor(view.getContext(), R.color.colorShadeLeft);
        int radiusPx = PxUtil.dip2px(view.getContext(), 20);
        //阴影大小
        int shadowLimitPx = PxUtil.dip2px(view.getContext(), 6);
        //偏移一定距离
        int offsetPX = PxUtil.dip2px(view.getContext(), 4);
        // Uses 20 dp corners, a 6 dp shadow and a 4 dp vertical offset, the same fixed sizes as
        // the right and other variants.
        ShadowDrawable.setShadowDrawable(view, bgColorInt, radiusPx, shadowColorInt, shadowLimitPx, 0, offsetPX);
    }

    /**
     * 添加聊天阴影（右侧）
     */
    public static void addChatRightShade(View view) {
        // The right bubble has a plain white background and the right shadow color.
        int bgColorInt = ContextCompat.getColor(view.getContext(), R.color.white);
        int shadowColorInt = ContextCompat.getColor(view.getContext(), R.color.colorShadeRight);
        int radiusPx = PxUtil.dip2px(view.getContext(), 20);
        int shadowLimitPx = PxUtil.dip2px(view.getContext(), 6);
        int offsetPX = PxUtil.dip2px(view.getContext(), 4);
        ShadowDrawable.setShadowDrawable(view, bgColorInt, radiusPx, shadowColorInt, shadowLimitPx, 0, offsetPX);
    }


    /**
     * 添加聊天阴影（其他）
     */
    public static void addChatOtherShade(View view) {
        // Uses left_chat_color as the background but the right bubble's shadow color.
        int bgColorInt = ContextCompat.getColor(view.getContext(), R.color.left_chat_color);
        int shadowColorInt = ContextCompat.getColor(view.getContext(), R.color.colorShadeRight);
        int radiusPx = PxUtil.dip2px(view.getContext(), 20);
        int shadowLimitPx = PxUtil.dip2px(view.getContext(), 6);
        int offsetPX = PxUtil.dip2px(view.getContext(), 4);
        ShadowDrawable.setShadowDrawable(view, bgColorInt, radiusPx, shadowColorInt, shadowLimitPx, 0, offsetPX);
    }
}
