/*
 * Shows the job site's pages inside one WebView, with a side drawer for navigation and native
 * handling of an attached resume file. Drawer clicks either load a site page into the WebView or
 * start another activity. The WebViewClient records each page URL and, once a page finishes,
 * injects JavaScript: it hides page elements, adds login links, and turns the user-center logout
 * link into a resume button. That button calls back into OnJavaScriptLocalObject, whose methods
 * run only when the recorded page URL passes WebViewHelper.isTrustedPage. From there a native menu
 * views, downloads, replaces or deletes the resume through HTTP calls on a single shared
 * HttpUtils. File picks and the settings screen report back through onActivityResult, keyed by
 * request code.
 */
package com.apkfuns.lagou.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.apkfuns.lagou.R;
import com.apkfuns.lagou.activity.base.BaseActivity;
import com.apkfuns.lagou.adapter.SlideMenuAdapter;
import com.apkfuns.lagou.app.Global;
import com.apkfuns.lagou.helper.LoginHelper;
import com.apkfuns.lagou.helper.MobclickAgentHelper;
import com.apkfuns.lagou.helper.RequestParamsHelper;
import com.apkfuns.lagou.helper.WebViewHelper;
import com.apkfuns.lagou.model.ResumeParseObject;
import com.apkfuns.lagou.utils.FileUtils;
import com.apkfuns.ldrawer.ActionBarDrawerToggle;
import com.apkfuns.ldrawer.DrawerArrowDrawable;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.IOException;

public class MainActivity extends BaseActivity {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerArrowDrawable drawerArrow;

    /**
     * Icons are paired by index with the slide_menu_value strings in SlideMenuAdapter. The click
     * switch handles positions 0 through 8, so a new menu entry needs an icon here, a string in
     * the resource and a new case.
     */
    private int[] resArray = {
            R.mipmap.ic_drawer_collect_normal,
            R.mipmap.ic_drawer_draft_normal,
            R.mipmap.ic_drawer_explore_normal,
            R.mipmap.ic_drawer_follow_normal,
            R.mipmap.ic_drawer_home_normal,
            R.mipmap.ic_drawer_question_normal,
            R.mipmap.ic_drawer_draft_normal,
            R.mipmap.ic_drawer_explore_normal,
            R.mipmap.ic_drawer_collect_normal,
    };
    private SlideMenuAdapter adapter;

    private WebView webView;
    private ProgressBar pb;

    /**
     * This one instance is shared by the resume lookup, download, upload and delete requests.
     */
    private HttpUtils http = new HttpUtils();

    private AlertDialog resumeMenuDialog;//简历管理对话框
    /**
     * Set only when the user-center lookup reports an uploaded file. getResumeFile and
     * downloadResume read it, so viewing or downloading depends on that lookup having run first.
     */
    private String resumeName;//简历名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Assumes the theme supplies an action bar, since getActionBar returns null otherwise.
        ActionBar ab = getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        // 完成网页视图展示
        webView = findView(R.id.webView);
        pb = findView(R.id.pb);
        // JavaScript is needed for the snippets injected after page loads and for page scripts to
        // reach localObject.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(Global.JOB_DELIVER_LIST);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(downloadListener);
        // Page scripts see the bridge as window.localObject. The link injected on the user-center
        // page calls it by this exact name, so the two strings must stay in step.
        webView.addJavascriptInterface(new OnJavaScriptLocalObject(), "localObject");
        // 初始化滑动栏
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.navdrawer);
        // Forces left-to-right drawing of the arrow whatever the layout direction.
        drawerArrow = new DrawerArrowDrawable(this) {
            @Override
            public boolean isLayoutRtl() {
                return false;
            }
        };
        // Ties the drawer to the action bar home icon. Invalidating the options menu once the
        // drawer settles lets the menu be rebuilt for the new drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, drawerArrow, R.string.drawer_open, R.string.drawer_close) {
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState runs here and again in onPostCreate. The later call comes after saved state is
        // restored, so the arrow matches whether the drawer is open.
        mDrawerToggle.syncState();

        String[] values = getResources().getStringArray(R.array.slide_menu_value);
        adapter = new SlideMenuAdapter(this, values, resArray);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0–5 retitle the screen and load a site page into the same WebView.
                // Positions 6–7 start native screens. Position 8 opens settings with request code
                // 1, whose OK result onActivityResult treats as a logout. Any other position only
                // closes the drawer.
                switch (position) {
                    case 0:
                        setTitle("职位列表");
                        webView.loadUrl(Global.JOB_LIST);
                        break;
                    case 1:
                        setTitle("搜索");
                        webView.loadUrl(Global.JOB_SEARCH);
                        break;
                    case 2:
                        setTitle("用户中心");
                        webView.loadUrl(Global.USER_CENTER);
                        break;
                    case 3:
                        setTitle("投递记录");
                        webView.loadUrl(Global.JOB_DELIVER_LIST);
                        break;
                    case 4:
                        setTitle("面试安排");
                        webView.loadUrl(Global.JOB_ARRANGEMENT);
                        break;
                    case 5:
                        setTitle("我的收藏");
                        webView.loadUrl(Global.JOB_COLLECT);
                        break;
                    case 6:
                        MobclickAgentHelper.onClick("news_click");
                        startActivity(NewsActivity.class);
                        break;
                    case 7:
                        MobclickAgentHelper.onClick("lectures_click");
                        startActivity(LecturesActivity.class);
                        break;
                    case 8:
                        startActivityForResult(SettingActivity.class, 1);
                        break;
                }
                // The drawer closes after every click, including clicks that leave this activity.
                mDrawerLayout.closeDrawers();
            }
        });
        // Umeng update check, started once per creation.
        UmengUpdateAgent.update(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer, but the item still goes to super, and super's return
        // value is passed back.
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle's drawable adjust to the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * 监听网页视图变化
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 the bar tracks progress; at 100 it is hidden. Only
            // shouldOverrideUrlLoading makes it visible again.
            if (newProgress < 100) {
                pb.setProgress(newProgress);
            } else {
                pb.setVisibility(View.GONE);
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = false;
            LogUtils.e("url:" + url);
            // Job detail links go to WebBrowser, and returning true keeps the WebView on the
            // current list. Every other link is loaded here with the progress bar shown.
            if (url.startsWith(Global.JOB_DETAIL_START)) {
                WebBrowser.loadUrl(url);
                handled = true;
            } else {
                pb.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            }
            return handled;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded at the start of every navigation and checked by each bridge method. It is
            // volatile because those methods read it on the JavaScript bridge thread rather than
            // the UI thread.
            pageUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (url.startsWith(Global.LAGOU_HOST)) {
                removeViewById("header");
                if (url.equals(Global.JOB_LIST)) {
                    removeViewById("copyright", "footer");
                }
            }
            // On the login page, the register_text block is replaced with a password-reset link.
            // Then a row of three login images is inserted after .new_wrapper using the page's own
            // jQuery ($).
            if (url.contains("login/login.html")) {
                String findPwdJS = "var tag = document.getElementsByClassName('register_text');";
                findPwdJS += "tag[0].innerHTML = '还没帐号？<a href=\"http://api.resume-tools.example/lagou/web/resetPwd.php\" style=\"float:right;\">找回密码</a>';";
                WebViewHelper.queryJS(webView, findPwdJS);


                // Each row holds an image file name, resolved against picBase, and the URL that
                // clicking the image navigates to.
                String[][] shareParam = {
                        {"btn_login_sina.png", "http://passport.lagou.com/oauth20/auth_sinaWeiboProvider.html"},
                        {"btn_login_qq.png", "http://passport.lagou.com/oauth20/auth_qqProvider.html"},
                        {"btn_login_wechat.png", "http://passport.lagou.com/oauth20/auth_weixinProvider.html"}
                };
                String shareJs = "<style>#share-box{text-align:center;}#share-box>img{margin:0 5%;width:18%;}</style><div id='share-box'>";
                String picBase = "http://api.resume-tools.example/lagou/web/images/";
                for (String[] array : shareParam) {
                    // In Java source, \\\" yields a backslash and a quote, so the markup holds
                    // location.href=\"URL\". Once wrapped in the double-quoted JS string below,
                    // JavaScript reads that as location.href="URL".
                    shareJs += "<img src='" + picBase + array[0] + "' onclick='location.href=\\\"" + array[1] + "\\\"'/>";
                }
                shareJs += "</div>";
                // The markup is parsed by $("…") and placed directly after the .new_wrapper
                // element.
                shareJs = "$('.new_wrapper').after($(\"" + shareJs + "\"))";
                LogUtils.e("**shareJs:" + shareJs);
                WebViewHelper.queryJS(webView, shareJs);
            } else if (url.equals(Global.USER_CENTER)) {
                if (LoginHelper.isLogin()) {
                    RequestParams params = RequestParamsHelper.getDefaultParam();
                    http.send(HttpRequest.HttpMethod.GET, Global.WEB_MY_RESUME, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            ResumeParseObject object = ResumeParseObject.parseResume(responseInfo.result);
                            String buttonValue, onClickString;
                            // With an uploaded file, the link shows the file name and opens the
                            // resume menu. Otherwise it shows an upload label and starts a file
                            // pick. resumeName is updated only in the first case.
                            if (object.hasUpload) {//文件简历
                                buttonValue = object.resumeName;
                                resumeName = buttonValue;
                                onClickString = "window.localObject.openResumeMenu()";
                            } else {
                                buttonValue = "上传附件简历";
                                onClickString = "window.localObject.uploadResume()";
                            }
                            // escape the value for the single-quoted JS string
                            String safeValue = String.valueOf(buttonValue).replace("\\", "\\\\").replace("'", "\\'");
                            String js = "$(\".logout\").html('" + safeValue + "').attr('href','javascript:" + onClickString + "');";
                            WebViewHelper.queryJS(webView, js);
                        }

                        // On failure the .logout link is left as the page rendered it.
                        @Override
                        public void onFailure(HttpException error, String msg) {
                        }
                    });
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Kept so the bridge's reload() can load the failed address again after the bundled
            // error page is shown.
            failedUrl = failingUrl;
            view.loadUrl("file:///android_asset/html/error.html");
        }
    };

    private String failedUrl;
    private volatile String pageUrl;//当前页面地址, 只有可信页面能调用localObject

    private void removeViewById(String... ids) {
        String func = "";
        for (String id : ids) {
            func += "document.getElementById('" + id + "').style.display='none';";
        }
        webView.loadUrl("javascript:(function(){" + func + "})()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is always consumed: onBack either steps back in WebView history or finishes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    protected void onBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Methods are callable from page JavaScript. Each one returns silently unless pageUrl passes
     * WebViewHelper.isTrustedPage.
     */
    class OnJavaScriptLocalObject {

        @JavascriptInterface
        public void reload() {
            if (!WebViewHelper.isTrustedPage(pageUrl)) return;
            // called on the JS bridge's thread; the WebView takes calls only on its own
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Stays null until onReceivedError has recorded a failing URL.
                    webView.loadUrl(failedUrl);
                }
            });
        }

        @JavascriptInterface
        public void openResumeMenu() {
            if (!WebViewHelper.isTrustedPage(pageUrl)) return;
            // The dialog is built once and then reused. Its four items map to positions 0–3 in
            // resumeMenuClick, so labels and cases must stay in the same order.
            if (resumeMenuDialog == null) {
                resumeMenuDialog = showDialogMenu(new String[]{"查看简历", "下载简历", "更新简历", "删除简历"}, resumeMenuClick);
            } else {
                resumeMenuDialog.show();
            }
        }

        @JavascriptInterface
        public void uploadResume() {
            if (!WebViewHelper.isTrustedPage(pageUrl)) return;
            selectFileToUpload();
        }
    }

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads started by pages are handed to whatever app handles ACTION_VIEW for the
            // URL.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    };

    private AdapterView.OnItemClickListener resumeMenuClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                // "View" opens the local copy if it already exists. Otherwise it downloads the
                // file and opens it when done.
                case 0: {
                    File file = getResumeFile();
                    if (file != null && file.exists()) {
                        openResume(file.getAbsolutePath());
                    } else {
                        downloadResume(true);
                    }
                    break;
                }
                case 1:
                    downloadResume(false);
                    break;
                case 2:
                    selectFileToUpload();
                    break;
                case 3:
                    // deleteResume runs only when the confirmation reports BUTTON_NEGATIVE, so the
                    // button order inside showDialog decides which choice deletes.
                    showDialog("删除后你设置的默认投递简历将失效，已经投出的简历不受影响，你确定要删除附件简历吗?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                deleteResume();
                            }
                        }
                    });
                    break;
            }
            // Runs after every choice, including the delete choice, which leaves only the
            // confirmation visible.
            resumeMenuDialog.dismiss();
        }
    };

    /**
     * 下载简历
     *
     * @param needOpen 下载完成后是否直接打开
     */
    private void downloadResume(final boolean needOpen) {
        final File target = getResumeFile();
        // Needs both a resume name and a target that passes the directory check; otherwise the
        // same failure toast is shown without any request.
        if (!isEmptyString(resumeName) && target != null) {
            RequestParams params = RequestParamsHelper.getDefaultParam();
            // With xUtils, true resumes a partial file and false keeps the exact target name, so
            // getResumeFile finds the file again later.
            http.download(Global.RESUME_DOWNLOAD_URL, target.getAbsolutePath(), params, true, false, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    if (needOpen) {
                        openResume(target.getAbsolutePath());
                    } else {
                        showToast("简历成功下载到SD卡lagou文件夹下");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    showToast("下载出现异常");
                }
            });
        } else {
            showToast("下载出现异常");
        }
    }

    /**
     * Resolves resumeName under /sdcard/lagou and returns it only if its canonical path stays
     * inside that directory. For example, "cv.pdf" gives /sdcard/lagou/cv.pdf, but "../x" resolves
     * to /sdcard/x and yields null. The appended separator also keeps a sibling such as
     * /sdcard/lagou2 from passing the prefix test.
     */
    private File getResumeFile() {
        if (isEmptyString(resumeName)) {
            return null;
        }
        File dir = new File("/sdcard/lagou");
        File file = new File(dir, resumeName);
        try {
            if (file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            LogUtils.e("resume path:" + e.getMessage());
        }
        return null;
    }

    /**
     * 打开简历
     *
     * @param resumePath 简历路径
     */
    private void openResume(String resumePath) {
        Uri path = Uri.fromFile(new File(resumePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type comes from the lowercased extension: "CV.PDF" gives "pdf", which maps to
        // application/pdf. Extensions with no known type fall back to application/msword.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getExtByPath(resumePath).toLowerCase());
        intent.setDataAndType(path, type != null ? type : "application/msword");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("本地没有能够打开word、pdf的软件!");
        }
    }

    private void deleteResume() {
        http.send(HttpRequest.HttpMethod.GET,
                Global.RESUME_DELETE,
                RequestParamsHelper.getDefaultParam(),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Reloading the user-center page runs onPageFinished again, which
                        // re-fetches resume info and rewrites the link.
                        webView.reload();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showToast("失败" + msg);
                    }
                }
        );
    }

    /**
     * Request code for the file picker; the settings screen uses 1, and onActivityResult tells
     * them apart.
     */
    private static final int RESUME_SELECT = 0;

    private void selectFileToUpload() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any type can be picked; uploadResume filters by extension afterwards.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(
                Intent.createChooser(intent, "选择上传的简历"),
                RESUME_SELECT
        );
    }

    private void uploadResume(String path) {
        String ext = FileUtils.getExtByPath(path);
        // The regex must match the whole, case-sensitive extension: "pdf" passes, while "PDF" or
        // "pdfx" fail.
        if (ext.matches("doc|docx|ppt|pptx|pdf|txt")) {
            showToast("开始上传");
            RequestParams params = RequestParamsHelper.getDefaultParam();
            params.addBodyParameter("userId", "");
            // The chosen file is sent as the multipart part "newResume". On success the reload
            // refreshes the resume link.
            params.addBodyParameter("newResume", new File(path));
            http.send(HttpRequest.HttpMethod.POST,
                    Global.RESUME_UPLOAD,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            showToast("上传成功");
                            webView.reload();
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            showToast("失败"+msg);
                            LogUtils.e("**error:"+msg);
                        }
                    }
            );
        } else {
            showToast("只支持word、pdf、ppt、txt、wps格式文件，请重新上传");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESUME_SELECT:
                // The picked content URI is turned into a file path by FileUtils.getPath before
                // uploading. A cancelled pick or missing data does nothing.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    String path = FileUtils.getPath(this, uri);
                    uploadResume(path);
                }
                break;
            case 1:
                // An OK result from settings clears the local login and loads the site's logout
                // address.
                if (resultCode == Activity.RESULT_OK) {
                    LoginHelper.logout(this);
                    webView.loadUrl(Global.LOGIN_OUT);
                }
                break;
        }
    }
}
