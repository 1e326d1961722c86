// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the base Activity of the kit's screens.
package com.netease.nim.uikit.common.activity;

import androidx.appcompat.app.AppCompatActivity;

public class UI extends AppCompatActivity {
}
