/*
 * Lets a user pick one MP4 video, give it a title, content text and a topic tag, and publish it as
 * a moment. The flow goes from the publish button's checks, through an optional once-per-period
 * limit and a text screening call on a worker thread, to a file upload and finally
 * viewModel.addMoment, whose result arrives in observeLiveData. Two pieces of state are shared:
 * videoPaths, which backs the grid adapter, and pubMomentBean, which is filled in along the way
 * and sent as JSON. The loading dialog opened in sendMoment is closed on each exit: rejected text,
 * failed upload, or the live-data result.
 */
package com.galbezo.sub.activity.main

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.PermissionChecker
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.bean.PhotoOrVideoBeen
import com.hapi.mediapicker.PickCallback
import com.pince.logger.LogUtil
import com.pince.matisse.KdMatisse
import com.pince.matisse.MimeType
import com.pince.prouter.PRouter
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.pince.ut.SpUtil
import com.galmeto.base.BaiduAudioManger
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonViewModel
import com.galmeto.base.RandomUtil
import com.galmeto.base.bean.PubMomentBean
import com.galmeto.base.config.Util
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.secret.UploadHelper
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.PhotoUtil
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.ConnectingDialog
import com.galbezo.sub.R
import java.io.File
import java.util.EnumSet

class PublishSubVideoActivity : BaseActivity<CommonViewModel>() {
    var adapt = PicAdapter2()
    /**
     * Topic choices shown in the picker; the picker's first index is used directly as an index
     * into this list, so the two must stay in the same order.
     */
    val tagList = mutableListOf("#自拍", "#户外", "#小清新", "#萌萌哒", "#心情愉悦")

    override fun requestLayoutId(): Int {
        return R.layout.activity_publish_new
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun setViewData(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.tvWx).setOnClickListener {
            startActivity(Intent(this@PublishSubVideoActivity, WeChatActivity::class.java))
        }

        findViewById<TextView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // The inflated footer acts as the "add video" tile and stays after the video items in the
        // three-column grid.
        val view = mInflater.inflate(R.layout.head_add, null)
        adapt.addFooterView(view)
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapt

        // Hands the adapter the same videoPaths list that the picker callback later refills in
        // place before calling notifyDataSetChanged.
        adapt.setNewData(videoPaths)

        view.setOnClickListener {
            // The picker opens only when write permission is already granted. Otherwise an
            // explanation dialog requests the permission with request code 1 and an empty
            // callback, so the user taps the tile again once the permission is granted.
            if (PermissionChecker.checkSelfPermission(
                    AppCache.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PermissionChecker.PERMISSION_GRANTED
            ) {
                CommonTipDialog.newInstance(
                    "", "上传视频需要获取您手机的文件夹读取权限", true, "确定"
                ).setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                    override fun onDialogPositiveClick(dialog: DialogFragment?, any: Any?) {
                        super.onDialogPositiveClick(dialog, any)
                        val permissions = arrayListOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        PhotoUtil.checkPermission(
                            this@PublishSubVideoActivity,
                            permissions,
                            1
                        ) {}
                    }
                }).show(supportFragmentManager)
            } else {
                showPhotoPickDialog(1)
            }
        }

        // Deletion needs a confirmation. position is captured when the child is clicked, and
        // adapter.remove runs later when the user confirms.
        adapt.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivClose) {//确认后删除该项

                CommonTipDialog.newInstance(
                    "", "是否删除？", true, "确定"
                ).setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                    override fun onDialogPositiveClick(dialog: DialogFragment?, any: Any?) {
                        adapter.remove(position)
                    }
                }).show(supportFragmentManager)

            }
        }

        // Plays only the tapped video: a one-item list holding that path and a fixed cover URL is
        // routed to the video list screen, starting at index 0.
        adapt.setOnItemClickListener { _: BaseQuickAdapter<String, *>?, view: View?, position: Int ->
            val beens = ArrayList<PhotoOrVideoBeen>()

            val been = PhotoOrVideoBeen()
            been.path = adapt.data[position]
            been.cover_path = "https://cdn.app.example/common_avatar104.jpg"
            beens.add(been)

            val postcard =
                ARouter.getInstance().build("/VideoWatch/SmallVideoList")
                    .withParcelableArrayList(
                        "video_lists",
                        beens
                    ).withInt(
                        "position",
                        0
                    )
            PRouter.openUrl(this@PublishSubVideoActivity, postcard)
        }

        findViewById<TextView>(R.id.tvAddTopic).setOnClickListener {
            Utility.closeKeybord(
                findViewById<EditText>(
                    R.id.etTitle
                ), this@PublishSubVideoActivity
            )

            // The picker reports the selected index as options1, which sets both the stored tag
            // and the label. The keyboard is closed first so it does not cover the picker.
            val pvOptions = OptionsPickerBuilder(activityContext) { options1: Int, options2: Int, options3: Int, v: View? ->

                pubMomentBean.tag = tagList[options1]
                findViewById<TextView>(R.id.tvAddTopic).text = tagList[options1]
            }.build<Any>()

            pvOptions.setTitleText("设置话题")
            pvOptions.setPicker(tagList)
            pvOptions.show()

        }
        // Sets a default tag on the label and in the bean, so the "choose a topic" check passes
        // even if the picker is never opened.
        findViewById<TextView>(R.id.tvAddTopic).text = "#自拍"
        pubMomentBean.tag = "#自拍"

        // The checks run in order, and the first failure shows a toast and stops: title, content,
        // content length, video, then tag. The length check counts UTF-16 chars, so a
        // 101-character body is rejected and a 100-character one is accepted.
        findViewById<TextView>(R.id.tvPublish).setOnClickListener {
            val title = findViewById<EditText>(R.id.etTitle).text.toString()
            val content = findViewById<EditText>(R.id.edContent).text.toString()
            if (TextUtils.isEmpty(title)) {
                ToastUtil.show(AppCache.getContext(), "请输入标题")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(AppCache.getContext(), "请输入内容")
                return@setOnClickListener
            }

            if (content.length > 100) {
                ToastUtil.show(AppCache.getContext(), "内容超过了最大值")
                return@setOnClickListener
            }

            if (videoPaths.isEmpty()) {
                ToastUtil.show(AppCache.getContext(), "请选择视频")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(pubMomentBean.tag)) {
                ToastUtil.show(AppCache.getContext(), "请选择话题")
                return@setOnClickListener
            }

            // A non-VIP user is asked with isAddTime false, so nothing is recorded yet. The send
            // is recorded only when the live-data result reports success. A VIP user always gets
            // the generic confirmation dialog instead.
            if (!UserInfoManager.isVip()) {
                //先提示
                if (checkSendMomentAndAdd(false)) {
                    CommonTipDialog.newInstance(
                        "提示", "当天只能发送一条视频，是否发送？", true, "确定"
                    ).setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                        override fun onDialogPositiveClick(dialog: DialogFragment?, any: Any?) {
                            sendMoment(content, title)
                        }
                    }).show(supportFragmentManager)
                } else {
                    val dialog = CommonTipDialog.newInstance(
                        "提示", "当天发送视频次数已用完，请明天再发送", true, "确定"
                    )
                    dialog.show(supportFragmentManager)
                }
            } else {
                PublicSureDialog().setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                    override fun onDialogPositiveClick(dialog: DialogFragment?, any: Any?) {
                        sendMoment(content, title)
                    }
                }).show(supportFragmentManager)
            }
        }
    }


    /**
     * max is not read. The selection is fixed to one MP4 through maxSelectable(1), with single
     * media type shown.
     */
    private fun showPhotoPickDialog(max: Int) {
        //只选择单个MP4视频
        KdMatisse(this@PublishSubVideoActivity).choose(
            EnumSet.of(MimeType.MP4), true
        ).theme(R.style.Matisse_Zhihu).maxSelectable(1).showSingleMediaType(true).thumbnailScale(0.85f).execute(object : PickCallback {
            override fun onSuccess(paths: MutableList<String>?) {
                // Replaces the earlier choice rather than appending, so videoPaths holds only the
                // latest selection. paths!! throws if the picker returns null.
                videoPaths.clear()
                for (path: String in paths!!) {
                    videoPaths.add(path)
                }
                adapt.notifyDataSetChanged()
            }

            override fun onCancel() {
            }

            override fun onPermissonNotGet(permission: String?) {
            }
        })
    }


    /**
     * Paths of the chosen videos; uploadVideo reads only index 0.
     */
    val videoPaths = mutableListOf<String>()


    override fun onResume() {
        super.onResume()
        if (TextUtils.isEmpty(UserInfoManager.getSubUserInfo()!!.we_chat_id)) {
            findViewById<LinearLayout>(R.id.llWx).setVisibility(View.GONE)
        } else {
            findViewById<LinearLayout>(R.id.llWx).setVisibility(View.GONE)
        }
    }


    /**
     * A single bean is reused across publish attempts, so fields set by one attempt, such as
     * isWeiXin, remain for the next.
     */
    var pubMomentBean = PubMomentBean()
    override fun initView(contentView: View?) {
        super.initView(contentView)
        val decorView = window.decorView
        // Lays content out under a transparent status bar, so the layout itself must leave room
        // for the bar.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT

    }

    override fun observeLiveData() {
        // Receives the result of viewModel.addMoment. true means the moment was saved: a toast
        // that depends on UserInfoManager.isAudio is shown, the send time is recorded, and the
        // screen closes. false keeps the screen open so the user can retry.
        viewModel.momentLiveData.observe(this) {
            //关闭加载框
            ConnectingDialog.getInstance().cancelLoadingDialog()

            if (it) {
                if (UserInfoManager.isAudio()) {
                    ToastUtil.show(AppCache.getContext(), "动态已提交，审核通过后自动发布")
                } else {
                    ToastUtil.show(AppCache.getContext(), "动态已发布")
                }
                //添加发送成功的时间
                checkSendMomentAndAdd(true)
                finish()
            } else {
                ToastUtil.show(AppCache.getContext(), "发布失败，请检查网络")
            }
        }
    }

    /**
     * Returns whether a send is allowed now, and when isAddTime is true it also records the
     * current time string. VIP users are always allowed and nothing is stored. For others, it
     * compares Util.timeTostr of the current time with the "sendMoment" value in the "msg"
     * preferences. For example, stored "A" and now "B" gives true (and saves "B" if isAddTime),
     * while stored "B" and now "B" gives false.
     */
    fun checkSendMomentAndAdd(isAddTime: Boolean): Boolean {
        if (UserInfoManager.isVip()) {
            return true
        } else {
            val currentTime = Util.timeTostr(UserInfoManager.getCurrentTime())
            val timeStr = SpUtil.get("msg").readString("sendMoment", "")
            if (TextUtils.isEmpty(timeStr)) {
                if (isAddTime) {
                    SpUtil.get("msg").saveData("sendMoment", currentTime)
                }
                return true
            }
            if (timeStr != currentTime) {
                if (isAddTime) {
                    SpUtil.get("msg").saveData("sendMoment", currentTime)
                }
                return true
            }
        }
        return false
    }

    /**
     * The loading dialog opens before the worker thread starts, and each failure path further down
     * must cancel it.
     */
    fun sendMoment(content: String, title: String) {
        ConnectingDialog.getInstance().showLoadingDialog(
            this, "正在发表动态"
        )

        //在这里审核文字
        Thread{
            // audioText is called on a plain background thread, and its result is posted back with
            // runOnUiThread because dialogs and the bean update must run on the main thread.
            val audioText = BaiduAudioManger.getInstance().audioText(title + content)

            runOnUiThread {
                if (!audioText) {

                    CommonTipDialog.newInstance("提示", "标题或内容存在敏感词，请检查后发送！", false, "确定")
                        .show(supportFragmentManager)
                    ConnectingDialog.getInstance().cancelLoadingDialog()
                } else {
                    pubMomentBean.msg = content
                    pubMomentBean.userName = UserInfoManager.getSubUserInfo()?.nickName
                    pubMomentBean.userAvatar = UserInfoManager.getSubUserInfo()?.avatar
                    pubMomentBean.title = title
                    pubMomentBean.userMail = UserInfoManager.getSubUserInfo()?.mailbox
                    // likeNum is a random value from RandomUtil.getNum with bounds 10 and 100,
                    // stored as a string.
                    pubMomentBean.likeNum = RandomUtil.getNum(10, 100).toString()
                    pubMomentBean.uesrId = UserInfoManager.getSubUserInfo()?.userId
                    pubMomentBean.contentLevel = 1
                    pubMomentBean.isAudio = 0
                    pubMomentBean.audio_type = 1
                    pubMomentBean.channel_from = ChannelUtil.getChannel(this@PublishSubVideoActivity)

                    //设置性别
                    val sex = UserInfoManager.getSubUserInfo()?.sex
                    // Maps the profile's sex text to a code: "男" gives 1, "女" gives 0, and
                    // anything else, including null, gives 2.
                    if (sex == "男") {
                        pubMomentBean.sex = 1
                    } else if (sex == "女") {
                        pubMomentBean.sex = 0
                    } else {
                        pubMomentBean.sex = 2
                    }
                    if (!TextUtils.isEmpty(UserInfoManager.getSubUserInfo()?.we_chat_id)) {
                        pubMomentBean.isWeiXin = 1
                    }
                    //上传视频
                    uploadVideo()
                }
            }

        }.start()
    }

    /**
     * Requires videoPaths to be non-empty; the publish click checks this before any dialog is
     * shown.
     */
    fun uploadVideo() {
        val path = videoPaths[0]

        ConnectingDialog.getInstance().setText("正在发表动态,上传视频中...")

        //上传视频
        UploadHelper.upPicWithluban(
            File(
                path
            ), "moment_", object : UploadHelper.CallBack {
                // On success, the uploaded URL and a fixed cover are put into the bean, and the
                // whole bean is sent as a JSON string. The loading dialog stays open until
                // observeLiveData receives the result.
                override fun onComplete(url: String?) {
                    pubMomentBean.cover = "https://cdn.app.example/common_avatar30.jpg"
                    pubMomentBean.videoUrl = url
                    //发送动态
                    viewModel.addMoment(JSON.toJSONString(pubMomentBean))
                }

                // Upload failure ends the flow here: the loading dialog is closed and no moment is
                // sent.
                override fun error() {
                    ToastUtil.show(AppCache.getContext(), "视频上传失败，请检查网络！")
                    ConnectingDialog.getInstance().cancelLoadingDialog()
                }

                override fun onProcess(main: String?) {
                    LogUtil.d("上传进度-->$main")
                }
            },
            this@PublishSubVideoActivity.cacheDir.absolutePath
        )
    }
}
