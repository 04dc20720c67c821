/*
 * Offers two tappable banners, each opening an invite page in a WeChat mini program. Both image
 * containers get the same height, derived from the screen width. Each click builds a
 * WXLaunchMiniProgram.Req for the release build of the mini program named by the logged-in
 * account's shop_xcx_id, and sends it through the static MainActivity.iwxapi. The two requests
 * differ only in the recid query value.
 */
package com.dorvonor.shop.home

import android.view.View
import android.widget.ImageView

import com.dorvonor.shop.MainActivity
import com.dorvonor.shop.R
import com.dorvonor.shop.base.BaseWhiteTitleActivity
import com.dorvonor.shop.config.AppConfig
import com.dorvonor.shop.utils.AppUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

class CreateNewShopActivity : BaseWhiteTitleActivity() {

    lateinit var  imageView3: ImageView
    lateinit var  imageView2: ImageView
    lateinit var  imageLayout3: View
    lateinit var  imageLayout2: View

    override fun initView() {
        super.initView()
        setActionTitle("创建店铺")

        imageLayout2 = findViewById<View>(R.id.imageLayout2)
        imageLayout3 = findViewById<View>(R.id.imageLayout3)

        imageView2 = findViewById<ImageView>(R.id.imageView2)
        imageView3 = findViewById<ImageView>(R.id.imageView3)


        // Image height keeps a 35:20 aspect ratio of the available width
        var imgW2 = ((getScreenWidth()- AppUtils.dp2px(that,20f))/35f*20f).toInt()
        // Example: a 1080px-wide screen where 20dp is 60px gives (1080 - 60) / 35 * 20 = 582.86,
        // truncated to 582px, and that height is used for both layouts.
        var layoutP2 =  imageLayout2.layoutParams
        // The height is changed only when the view already has layout params.
        if(layoutP2!=null){
            layoutP2.height = imgW2
        }
        var layoutP3 =  imageLayout3.layoutParams
        if(layoutP3!=null){
            layoutP3.height = imgW2
        }
        imageLayout2.setOnClickListener{
            val req = WXLaunchMiniProgram.Req()
            req.userName = AppConfig.getLoginAccount().shop_xcx_id
            req.path = "/pages/invite/index/index?recid=ms4"
            // Always targets the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            MainActivity.iwxapi.sendReq(req)
        }
        imageLayout3.setOnClickListener{
            val req = WXLaunchMiniProgram.Req()
            req.userName = AppConfig.getLoginAccount().shop_xcx_id
            // Same request as the first banner except for the recid value.
            req.path = "/pages/invite/index/index?recid=mb4"
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            MainActivity.iwxapi.sendReq(req)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_new_shop
    }
}
