/*
 * Shows the same bottom-sheet layout as the guild invite, here for inviting friends to a live
 * room, with share data prepared at construction. The constructor takes the current user's avatar
 * and the app name. It then reads the host configuration JSON from shared preferences to build the
 * invite link from the user id, and picks a random live-room title/content pair. showShare lazily
 * builds the full-width dialog and attaches this object to its three clickable views, and onClick
 * dismisses the dialog for any of them.
 */
package web;

import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.HostConfig;
import com.pince.cache.CacheInterface;
import com.pince.json.JsonUtil;
import com.pince.logger.LogUtil;
import com.pince.ut.SpUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.R;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.helper.UserInfoManager;

import java.util.Random;

public class InviteLiveRoomDialog implements View.OnClickListener {

    private BaseActivity mActivity;
    private String shareAvatar;
    private AlertDialog dialog = null;
    private String shareSite;
    RelativeLayout rlRoot;
    private LinearLayout llWeiChat;
    private LinearLayout llMemory;

    /**
     * 分享标题
     */
    private String shareTitle;

    /**
     * 分享内容
     */
    private String shareContent;
    private String shareUrl;

    public InviteLiveRoomDialog(BaseActivity activity) {
        this.mActivity = activity;
        // UserInfoManager must already hold user info, since getAvatar is called on it directly.
        this.shareAvatar = UserInfoManager.INSTANCE.getUserInfo().getAvatar();
        this.shareSite = activity.getString(R.string.app_name);
        CacheInterface spUtil = getEnvSp();
        String creInfo = spUtil.readString(SPConstant.Config.INSTANCE.getKEY_ENVIRONMENT());
        // The stored environment JSON must exist and parse, because qyweb is read from it without
        // a check. The link becomes qyweb plus /inviteFri?uid= and the user id, e.g. uid=42 for
        // user 42.
        HostConfig config = JsonUtil.fromJson(creInfo,HostConfig.class);
        LogUtil.d("EnvironmentConfig.HOST_WEB_URL 2 -->"+config.getQyweb());
        this.shareUrl = config.getQyweb()+"/inviteFri?uid="+UserInfoManager.INSTANCE.getUserId();
        Random random = new Random();
        // Index 0 or 1 picks title and content together, so liveTitle and liveContent each need
        // two or more entries.
        int temp = random.nextInt(2);
        shareTitle = ConstantCacha.liveTitle.get(temp);
        shareContent = ConstantCacha.liveContent.get(temp);
    }

    /**
     * The SpUtil instance is returned as a CacheInterface, which is all the constructor needs for
     * readString.
     */
    private static CacheInterface getEnvSp() {
        return SpUtil.get(SPConstant.Config.INSTANCE.getSpName());
    }


    public void showShare() {
        // Only the first call builds and shows the dialog, since the field stays set afterwards.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mActivity, R.style.ActionSheetDialogStyle).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            // The dialog is shown before its window layout is replaced, because AlertDialog sets
            // up its own content on first show.
            dialog.show();

            Display display = mActivity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Full display width makes the sheet span the screen along the bottom edge.
            lp.width = display.getWidth();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setAttributes(lp);
            window.setContentView(R.layout.dialog_invite_guild);

            llMemory = window.findViewById(R.id.llMemory);
            llWeiChat = window.findViewById(R.id.llWeiChat);
            rlRoot = window.findViewById(R.id.rlRoot);

            llMemory.setOnClickListener(this);
            rlRoot.setOnClickListener(this);
            llWeiChat.setOnClickListener(this);
        }
    }




    @Override
    public void onClick(View v) {
        // Any of the root, llMemory and llWeiChat views closes the sheet.
        dialog.dismiss();

        int id = v.getId();
        if (id == R.id.llMemory) {
            dialog.dismiss();
        }
    }
}
