/*
 * Builds a full-width bottom sheet for inviting people to a guild, and prepares its share data
 * when constructed. The constructor reads the host configuration JSON from shared preferences and
 * builds the invite link from the current user id and the guild id. It also picks one of two
 * title/content pairs at random. showShare lazily creates and lays out the dialog and registers
 * this object as the click listener on three views, and onClick closes the dialog for each of
 * them.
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
import com.pince.json.JsonUtil;
import com.pince.ut.SpUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.R;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.helper.UserInfoManager;

import java.util.Random;

public class InviteGuildDialog implements View.OnClickListener{

    private BaseActivity mActivity;
    private String guildCover ;
    private AlertDialog dialog = null;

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

    public InviteGuildDialog(BaseActivity activity,String guildId ,String guildCover ) {
        this.mActivity = activity;
        this.guildCover = guildCover;
        // The environment entry must be stored under the environment key and must parse, because
        // qyweb is read from the result without a check. Example: user id 42 and guildId 7 give
        // uid=42_7 after qyweb plus /inviteButlers.
        SpUtil spUtil = getEnvSp();
        String creInfo = spUtil.readString(SPConstant.Config.INSTANCE.getKEY_ENVIRONMENT());
        HostConfig config = JsonUtil.fromJson(creInfo,HostConfig.class);
        String unionId = UserInfoManager.INSTANCE.getUserId()+"_"+guildId;
        this.shareUrl = config.getQyweb()+"/inviteButlers?uid="+unionId;
        Random random = new Random();
        // nextInt(2) yields 0 or 1, and the same index selects both the title and the content, so
        // they stay paired. Each list therefore needs at least two entries.
        int temp = random.nextInt(2);
        shareTitle = ConstantCacha.inviteTitle.get(temp);
        shareContent = ConstantCacha.inviteContent.get(temp);
    }

    private static SpUtil getEnvSp() {
        return SpUtil.get(SPConstant.Config.INSTANCE.getSpName());
    }


    public void showShare() {
        // The dialog is built and shown only while the field is still null, that is, on the first
        // call.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mActivity, R.style.ActionSheetDialogStyle).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            // show() runs before the window is configured because an AlertDialog installs its own
            // content when first shown. Setting the layout afterwards makes it the visible
            // content.
            dialog.show();

            Display display = mActivity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Stretches the window to the display width so the sheet spans the bottom of the
            // screen.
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
        // Every registered view (the root and both options) closes the dialog on click.
        dialog.dismiss();

        int id = v.getId();
        if (id == R.id.llMemory) {
            dialog.dismiss();
        }
    }
}
