/*
 * Lists the device's videos or audio files from MediaStore, chosen by the "type" extra, and lets
 * the user filter them by duration and date, select some and copy the selected files to a recovery
 * folder. onCreate reads the type and calls initView, which wires the filter bars, the select-all
 * bar and the recovery button, then calls startLoading. startLoading runs scanMedia on a worker
 * thread, where each cursor row passes through filterByDuration and then filterByDate into
 * foundItems. A what-2 message then lets messageHandler copy foundItems into items on the main
 * thread and build or refresh the adapter. selectedItems is shared by the item select listeners,
 * the select-all bar and the recovery button, which copies the files on another thread and opens
 * the completion screen through showCompletion.
 */
package com.sytatec.datarecovery.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.datarecovery.R;
import com.sytatec.datarecovery.adapter.AudioAdapter;
import com.sytatec.datarecovery.adapter.SelectAdapter;
import com.sytatec.datarecovery.adapter.VideoAdapter;
import com.sytatec.datarecovery.model.FileSizeRecord;
import com.sytatec.datarecovery.util.UiHelper;
import com.sytatec.datarecovery.util.FileUtil;
import com.sytatec.datarecovery.util.FileScanner;
import com.sytatec.datarecovery.view.LoadingDialog;
import com.xinqidian.adcommon.dialog.ConfirmDialog;
import com.xinqidian.adcommon.util.ToastUtil;
import com.xinqidian.adcommon.util.UserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The "type" extra must be present, since every branch calls mediaType.equals, and any value other
 * than "video" is handled as audio.
 */
public class AllVideoActivity extends AppCompatActivity {
    //时长筛选
    private SelectAdapter durationAdapter;
    /**
     * Label order matches the cases in filterByDuration, 0 to 3, and durationIndex indexes this
     * array, starting at 0, the choice that keeps every duration.
     */
    private String[] durationLabels = {"全部", "1分钟以下", "1~10分钟", "10分钟以上"};
    private RecyclerView durationRecycler;
    /**
     * filterByDuration reads this on the loader thread, so the duration listener changes it only
     * while loading is false.
     */
    private int durationIndex = 0;

    //日期筛选
    private SelectAdapter dateAdapter;
    /**
     * Label order matches the cases in filterByDate, 0 to 4. Index 0, the starting value, accepts
     * every record.
     */
    private String[] dateLabels = {"全部", "7天以内", "1个月以内", "1~3个月", "3个月以前"};
    private RecyclerView dateRecycler;
    private int dateIndex = 0;

    private TextView titleView;
    private RelativeLayout emptyLayout;
    private RecyclerView listRecycler;
    /**
     * Only one of videoAdapter and audioAdapter is created, chosen by mediaType. The handler tests
     * videoAdapter == null to decide whether to build the list, so in audio mode each completed
     * load creates a new AudioAdapter and listeners.
     */
    private VideoAdapter videoAdapter;
    private AudioAdapter audioAdapter;
    private ImageView selectImage;
    private TextView selectText;
    private TextView recoveryButton;
    private String storagePath;
    private LoadingDialog loadingDialog;

    /**
     * Both adapters are handed this same list object, so it is changed in place on the main thread
     * and the adapter is notified after each change.
     */
    private List<FileSizeRecord> items = new ArrayList<>();
    /**
     * Written only by the loader thread through filterByDate. The what-2 branch reads it only
     * after the loader has finished, and startLoading clears it before each new thread starts.
     */
    private List<FileSizeRecord> foundItems = new ArrayList<>();//加载线程筛选出的记录
    /**
     * Holds references to records in items. The select listeners toggle single entries, the
     * select-all bar fills or empties it, and clearSelection empties it. Its size drives the
     * button text, the button background and the select-all state.
     */
    private List<FileSizeRecord> selectedItems = new ArrayList<>();
    private List<String> pathList = new ArrayList<>();
    /**
     * Its size is the count that the what-0 title shows. A filter change clears it together with
     * items.
     */
    private List<String> loadedPaths = new ArrayList<>();//加载的文件路径
    /**
     * Cleared before each recovery run and filled by the copy thread with destination paths. It is
     * passed to the completion screen as the "list" extra.
     */
    private List<String> recoveredPaths=new ArrayList<>();//恢复的文件路径

    /**
     * True when the number of selected records equals the number of listed records. The select-all
     * bar reads it to decide whether to select everything or nothing.
     */
    private boolean allSelected = false;
    private String mediaType;
    private FileScanner fileScanner;
    private boolean initialLoad = true;
    /**
     * True from startLoading until the what-2 message is handled. The filter listeners check it.
     */
    private boolean loading=false;
    private Thread loadThread;
    /**
     * Messages are handled on the main thread: what 0 refreshes the running count, 1 refreshes the
     * list, and 2 finishes a load, moving the loader's foundItems into the listed items.
     * startLoading posts only what 2.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // All three branches touch views, which is why the loader thread reports through
            // messages and does not set the views itself.
            super.handleMessage(msg);
            if (msg.what == 0) {//更新加载文件数量
                titleView.setText("加载中(" + loadedPaths.size() + ")");
            } else if (msg.what == 1) {//更新列表
                //如果是第一次加载，则创建适配器并加载
                if (videoAdapter == null) {
                    // First build of the list: video uses a four-column grid and audio a vertical
                    // list, each bound to the shared items list.
                    if (mediaType.equals("video")) {//视频
                        videoAdapter = new VideoAdapter(AllVideoActivity.this, items, true);
                        listRecycler.setLayoutManager(new GridLayoutManager(AllVideoActivity.this, 4));
                        listRecycler.setAdapter(videoAdapter);

                        videoAdapter.setOnItemClickListener(new VideoAdapter.VideoItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                //视频播放界面
                                Intent intent = new Intent(AllVideoActivity.this, VideoActivity.class);
                                intent.putExtra("isRecovery", false);
                                // position indexes items, the same list the adapter displays, so
                                // it names the tapped record.
                                intent.putExtra("path", items.get(position).getPath());
                                startActivity(intent);
                            }
                        });

                        videoAdapter.setOnSelectListener(new VideoAdapter.VideoSelectListener() {
                            @Override
                            public void onSelect(int position) {
                                // Toggles one record. Example: with 3 items and 2 already
                                // selected, tapping the third raises the size to 3, which equals
                                // items.size(), so the select-all bar switches to its cancel state
                                // and allSelected becomes true.
                                if (selectedItems.contains(items.get(position))) {
                                    selectedItems.remove(items.get(position));
                                } else {
                                    selectedItems.add(items.get(position));
                                }
                                recoveryButton.setText("立即恢复 (已选" + selectedItems.size() + "个)");
                                // select_bg1 marks a button with at least one selection and
                                // select_bg2 an empty one. The select-all bar and clearSelection
                                // use the same pair.
                                if (selectedItems.size() != 0) {
                                    recoveryButton.setBackgroundResource(R.drawable.select_bg1);
                                } else {
                                    recoveryButton.setBackgroundResource(R.drawable.select_bg2);
                                }
                                // Full selection is judged only by comparing counts.
                                if (selectedItems.size() == items.size()) {
                                    selectImage.setImageResource(R.drawable.choose_icon1);
                                    selectText.setText("取消");
                                    allSelected = true;
                                } else {
                                    selectImage.setImageResource(R.drawable.select_bg0);
                                    selectText.setText("全选");
                                    allSelected = false;
                                }
                            }
                        });
                    } else {//音频
                        // The audio adapter takes no third argument. Taps open AudioActivity with
                        // the record's path.
                        audioAdapter = new AudioAdapter(AllVideoActivity.this, items);
                        listRecycler.setLayoutManager(new LinearLayoutManager(AllVideoActivity.this));
                        listRecycler.setAdapter(audioAdapter);

                        audioAdapter.setOnItemClickListener(new AudioAdapter.AudioItemClickListener() {
                            @Override
                            public void onItemClick(int position) {//列表项打开
                                Intent intent = new Intent(AllVideoActivity.this, AudioActivity.class);
                                intent.putExtra("path", items.get(position).getPath());
                                intent.putExtra("isRecovery",false);
                                startActivity(intent);
                            }
                        });

                        audioAdapter.setOnSelectListener(new AudioAdapter.AudioSelectListener() {
                            @Override
                            public void onSelect(int position) {
                                if (selectedItems.contains(items.get(position))) {
                                    selectedItems.remove(items.get(position));
                                } else {
                                    selectedItems.add(items.get(position));
                                }
                                recoveryButton.setText("立即恢复 (已选" + selectedItems.size() + "个)");
                                if (selectedItems.size() != 0) {
                                    recoveryButton.setBackgroundResource(R.drawable.select_bg1);
                                } else {
                                    recoveryButton.setBackgroundResource(R.drawable.select_bg2);
                                }
                                if (selectedItems.size() == items.size()) {
                                    selectImage.setImageResource(R.drawable.choose_icon1);
                                    selectText.setText("取消");
                                    allSelected = true;
                                } else {
                                    selectImage.setImageResource(R.drawable.select_bg0);
                                    selectText.setText("全选");
                                    allSelected = false;
                                }
                            }
                        });
                    }
                } else {//不是第一次加载，数据改变后更新列表
                    if (mediaType.equals("video")) {//视频
                        // Once an adapter exists, later updates only notify it, because it already
                        // holds the items list.
                        videoAdapter.notifyDataSetChanged();
                    } else {//音频
                        audioAdapter.notifyDataSetChanged();
                    }
                }
            } else if (msg.what == 2) {//所有文件加载完成
                //隐藏加载标记并更新标题
                loadingDialog.dismiss();
                // The list is cleared and refilled instead of replaced, so the adapters keep the
                // same List reference they were built with.
                items.clear();
                items.addAll(foundItems);
                if (mediaType.equals("video")) {
                    titleView.setText("全部视频(" + items.size() + ")");
                }else{
                    titleView.setText("全部音频(" + items.size() + ")");
                }

                // The first completed load builds the adapter here in the same way as the what-1
                // branch, so the list appears even if what 1 was never sent.
                if (videoAdapter == null) {//第一次加载，创建适配器并加载
                    if (mediaType.equals("video")) {//视频
                        videoAdapter = new VideoAdapter(AllVideoActivity.this, items, true);
                        listRecycler.setLayoutManager(new GridLayoutManager(AllVideoActivity.this, 4));
                        listRecycler.setAdapter(videoAdapter);

                        videoAdapter.setOnItemClickListener(new VideoAdapter.VideoItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                //视频播放界面
                                Intent intent = new Intent(AllVideoActivity.this, VideoActivity.class);
                                intent.putExtra("isRecovery", false);
                                intent.putExtra("path", items.get(position).getPath());
                                startActivity(intent);
                            }
                        });

                        videoAdapter.setOnSelectListener(new VideoAdapter.VideoSelectListener() {
                            @Override
                            public void onSelect(int position) {
                                if (selectedItems.contains(items.get(position))) {
                                    selectedItems.remove(items.get(position));
                                } else {
                                    selectedItems.add(items.get(position));
                                }
                                recoveryButton.setText("立即恢复 (已选" + selectedItems.size() + "个)");
                                if (selectedItems.size() != 0) {
                                    recoveryButton.setBackgroundResource(R.drawable.select_bg1);
                                } else {
                                    recoveryButton.setBackgroundResource(R.drawable.select_bg2);
                                }
                                if (selectedItems.size() == items.size()) {
                                    selectImage.setImageResource(R.drawable.choose_icon1);
                                    selectText.setText("取消");
                                    allSelected = true;
                                } else {
                                    selectImage.setImageResource(R.drawable.select_bg0);
                                    selectText.setText("全选");
                                    allSelected = false;
                                }
                            }
                        });
                    } else {//音频
                        audioAdapter = new AudioAdapter(AllVideoActivity.this, items);
                        listRecycler.setLayoutManager(new LinearLayoutManager(AllVideoActivity.this));
                        listRecycler.setAdapter(audioAdapter);

                        audioAdapter.setOnItemClickListener(new AudioAdapter.AudioItemClickListener() {
                            @Override
                            public void onItemClick(int position) {//列表项打开
                                Intent intent = new Intent(AllVideoActivity.this, AudioActivity.class);
                                intent.putExtra("path", items.get(position).getPath());
                                intent.putExtra("isRecovery",false);
                                startActivity(intent);
                            }
                        });

                        audioAdapter.setOnSelectListener(new AudioAdapter.AudioSelectListener() {
                            @Override
                            public void onSelect(int position) {
                                if (selectedItems.contains(items.get(position))) {
                                    selectedItems.remove(items.get(position));
                                } else {
                                    selectedItems.add(items.get(position));
                                }
                                recoveryButton.setText("立即恢复 (已选" + selectedItems.size() + "个)");
                                if (selectedItems.size() != 0) {
                                    recoveryButton.setBackgroundResource(R.drawable.select_bg1);
                                } else {
                                    recoveryButton.setBackgroundResource(R.drawable.select_bg2);
                                }
                                if (selectedItems.size() == items.size()) {
                                    selectImage.setImageResource(R.drawable.choose_icon1);
                                    selectText.setText("取消");
                                    allSelected = true;
                                } else {
                                    selectImage.setImageResource(R.drawable.select_bg0);
                                    selectText.setText("全选");
                                    allSelected = false;
                                }
                            }
                        });
                    }
                } else {//不是第一次加载，数据改变后更新列表
                    if (mediaType.equals("video")) {//视频
                        videoAdapter.notifyDataSetChanged();
                    } else {//音频
                        audioAdapter.notifyDataSetChanged();
                    }
                }

                // Filter changes are allowed again only here, after items has been replaced and
                // the adapter built or notified.
                loading = false;
                initialLoad = false;
                // An empty result shows the empty layout instead of the list. A later non-empty
                // result swaps them back.
                if(items.size()==0){
                    emptyLayout.setVisibility(View.VISIBLE);
                    listRecycler.setVisibility(View.GONE);
                }else{
                    emptyLayout.setVisibility(View.GONE);
                    listRecycler.setVisibility(View.VISIBLE);
                }
                // The filter bars, hidden in initView, appear only after the first load finishes
                // and then stay visible.
                durationRecycler.setVisibility(View.VISIBLE);
                dateRecycler.setVisibility(View.VISIBLE);
            }
        }
    };
    private Handler mainHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_video);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read before initView, because the listeners and the first startLoading call inside it
        // test mediaType.
        mediaType = getIntent().getStringExtra("type");
        UiHelper.setupWindow(getWindow());
        initView();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        emptyLayout=findViewById(R.id.wrong_rl);
        titleView = findViewById(R.id.title);
        //时间选择栏
        durationRecycler = findViewById(R.id.select_rv1);
        dateRecycler = findViewById(R.id.select_rv2);
        // Keeping the filter bars hidden until the first load ends means no filter can be chosen
        // before an adapter exists for the listeners to notify.
        durationRecycler.setVisibility(View.GONE);//加载时不显示
        dateRecycler.setVisibility(View.GONE);
        //全选栏
        selectImage = findViewById(R.id.select_image);
        selectText = findViewById(R.id.select_text);
        //立即按钮
        recoveryButton = findViewById(R.id.recovery);
        recoveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//立即恢复按钮
                // With nothing selected the click only shows a toast, chosen by mediaType.
                if (selectedItems.size() != 0) {
                    // A non-VIP user may recover only when the free count is above zero and
                    // exactly one item is selected. For example, a free count of 2 with 3 items
                    // selected still shows the membership dialog, and the click returns without
                    // copying.
                    if (!UserUtil.isVip()) {
                        if (!(UserUtil.getFreeCount() > 0 && selectedItems.size()==1)) {
                            //弹窗选择
                            new ConfirmDialog(AllVideoActivity.this, "您可以成为高级用户无限次使用", "取消", "成为会员", "会员订阅")
                                    .setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Confirming routes to the membership screen through
                                            // UiHelper.navigate. Cancelling closes the dialog and
                                            // does nothing.
                                            UiHelper.navigate("/qihe/VipActivity");
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    }).showDialog();
                            return;
                        }
                    }
                    // Cleared before the thread starts, so the list holds only this run's
                    // destinations.
                    recoveredPaths.clear();
                    // The copies run on a worker thread behind the loading dialog, which
                    // showCompletion dismisses.
                    loadingDialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if(mediaType.equals("video")) {//视频
                                for (int i = 0; i < selectedItems.size(); i++) {
                                    String path = selectedItems.get(i).getPath();
                                    // The destination keeps the part of the path after the last
                                    // '/' and adds a fixed prefix in the camera folder. For
                                    // example, /sdcard/Movies/a.mp4 becomes
                                    // /storage/emulated/0/DCIM/Camera/视频恢复_a.mp4.
                                    String newPath = "/storage/emulated/0/DCIM/Camera/视频恢复_" + path.substring(path.lastIndexOf("/") + 1, path.length());
                                    // The destination is recorded before the copy is attempted, so
                                    // it is listed whatever copyFile does.
                                    recoveredPaths.add(newPath);
                                    FileUtil.copyFile(selectedItems.get(i).getPath(),newPath);
                                }
                                String [] array=new String [recoveredPaths.size()];
                                recoveredPaths.toArray(array);
                                // Asks the media scanner to index the copied files so other apps
                                // can see them. The scan runs asynchronously, and the completion
                                // screen opens without waiting for the empty listener.
                                MediaScannerConnection.scanFile(AllVideoActivity.this, array, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                                //恢复完成界面
                                Intent intent = new Intent(AllVideoActivity.this, CompleteActivity1.class);
                                // recoveredPaths is an ArrayList, which is Serializable, so the
                                // cast lets it travel as an Intent extra.
                                intent.putExtra("list", (Serializable) recoveredPaths);
                                intent.putExtra("type","视频");
                                showCompletion(intent);
                            }else{//音频
                                for (int i = 0; i < selectedItems.size(); i++) {
                                    String path = selectedItems.get(i).getPath();
                                    String fileName=path.substring(path.lastIndexOf("/")+1,path.length());
                                    // Audio copies go to FileUtil.audioRecoveryPath under the
                                    // original file name, with no prefix and no media scan.
                                    String newPath=FileUtil.audioRecoveryPath+fileName;
                                    recoveredPaths.add(newPath);
                                    FileUtil.copyFile(selectedItems.get(i).getPath(),newPath);
                                }
                                //恢复完成界面
                                Intent intent = new Intent(AllVideoActivity.this, CompleteActivity1.class);
                                intent.putExtra("list", (Serializable) recoveredPaths);
                                intent.putExtra("type","音频");
                                showCompletion(intent);
                            }
                        }
                    }).start();
                } else {
                    if(mediaType.equals("video")) {
                        ToastUtil.showToast("请选择要恢复的视频");
                    }else{
                        ToastUtil.showToast("请选择要恢复的音频");
                    }
                }
            }
        });
        //全选栏按钮
        findViewById(R.id.select_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//全选按钮
                // The bar acts as a toggle. When everything is selected it clears the selection,
                // and otherwise it selects every listed record.
                if (allSelected) {//当前全选状态
                    allSelected = false;
                    selectImage.setImageResource(R.drawable.select_bg0);
                    selectText.setText("全选");
                    selectedItems.clear();
                } else {
                    allSelected = true;
                    selectImage.setImageResource(R.drawable.choose_icon1);
                    selectText.setText("取消");
                    selectedItems.clear();
                    // Copies every record from items, so afterwards selectedItems.size() equals
                    // items.size().
                    for (int i = 0; i < items.size(); i++) {
                        selectedItems.add(items.get(i));
                    }
                }
                recoveryButton.setText("立即恢复 (已选" + selectedItems.size() + "张)");
                if (selectedItems.size() != 0) {
                    recoveryButton.setBackgroundResource(R.drawable.select_bg1);
                } else {
                    recoveryButton.setBackgroundResource(R.drawable.select_bg2);
                }
                if (mediaType.equals("video")) {//视频
                    // The adapter is told to draw every row checked or unchecked, to match
                    // selectedItems.
                    videoAdapter.setAllSelected(allSelected);
                } else {//音频
                    audioAdapter.setAllSelected(allSelected);
                }
            }
        });
        //媒体列表
        listRecycler = findViewById(R.id.rv);
        //时长筛选
        durationRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        dateRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // Each SelectAdapter gets its labels and the position to highlight at start, here 0 for
        // both.
        durationAdapter = new SelectAdapter(this, durationLabels, durationIndex);
        dateAdapter = new SelectAdapter(this, dateLabels, dateIndex);

        durationRecycler.setAdapter(durationAdapter);
        dateRecycler.setAdapter(dateAdapter);

        durationAdapter.setOnTypeSelectListener(new SelectAdapter.OnTypeSelectListener() {
            @Override
            public void onTypeSelect(int position) {
                // Choosing the same filter again does nothing. A new choice clears items,
                // loadedPaths and the selection.
                if (durationIndex != position) {//筛选条件改变
                    // Refused while a load runs, so durationIndex and foundItems are not changed
                    // while the loader thread is still using them.
                    if (loading) {
                        ToastUtil.showToast("加载中...");
                    } else {
                        //清空数据
                        items.clear();
                        // The old results and count are dropped before reloading, and
                        // clearSelection empties the selection because those records may not come
                        // back.
                        loadedPaths.clear();
                        clearSelection();
                        if (mediaType.equals("video")) {
                            videoAdapter.notifyDataSetChanged();
                        } else {
                            audioAdapter.notifyDataSetChanged();
                        }
                        // Resets the visible counter before the new load starts.
                        titleView.setText("加载中...(0)");
                        // The highlight and the index are both set before startLoading, because
                        // the loader thread reads durationIndex.
                        durationAdapter.setSelectedPosition(position);
                        durationIndex = position;
                        loadingDialog.show();
                        startLoading();
                    }
                }
            }
        });

        dateAdapter.setOnTypeSelectListener(new SelectAdapter.OnTypeSelectListener() {
            @Override
            public void onTypeSelect(int position) {
                // Same steps as the duration listener. The other filter keeps its index, so a
                // reload applies both filters together.
                if (dateIndex != position) {//筛选条件改变
                    if (loading) {
                        ToastUtil.showToast("加载中...");
                    } else {
                        //清空数据
                        items.clear();
                        loadedPaths.clear();
                        clearSelection();
                        if (mediaType.equals("video")) {
                            videoAdapter.notifyDataSetChanged();
                        } else {
                            audioAdapter.notifyDataSetChanged();
                        }
                        titleView.setText("加载中...(0)");
                        dateAdapter.setSelectedPosition(position);
                        dateIndex = position;
                        loadingDialog.show();
                        startLoading();
                    }
                }
            }
        });

        storagePath = Environment.getExternalStorageDirectory().getPath();

        fileScanner = new FileScanner();
        fileScanner.init();
        // The first load runs with both indexes at 0, so it lists every record the cursor returns.
        loadingDialog.show();
        startLoading();
    }

    private void startLoading(){
        // loading is set before the worker thread starts, so a filter tapped meanwhile is refused.
        loading=true;
        foundItems.clear();
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // scanMedia returns only after the cursor is closed, and the what-2 message is
                // sent after that, so the handler reads foundItems once all writes are done.
                scanMedia(AllVideoActivity.this);
                Message msg = new Message();
                msg.what = 2;
                messageHandler.sendMessage(msg);
            }
        });
        loadThread.start();
    }

    /** Back to no selection, as the screen opens, for a filter change lists other records. */
    private void clearSelection() {
        // Resets the flag, the select-all bar, the selection and the button to their opening
        // state, then clears the checks in whichever adapter mediaType selects.
        allSelected = false;
        selectImage.setImageResource(R.drawable.select_bg0);
        selectText.setText("全选");
        selectedItems.clear();
        recoveryButton.setText("立即恢复");
        recoveryButton.setBackgroundResource(R.drawable.select_bg2);
        if (mediaType.equals("video")) {
            videoAdapter.setAllSelected(false);
        } else {
            audioAdapter.setAllSelected(false);
        }
    }

    /** Opens the completion screen on the main thread once the copying thread is done. */
    private void showCompletion(final Intent intent) {
        // The copy thread cannot touch the dialog or start an activity itself, so both steps are
        // posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A load that ends after this finds its dialog already dismissed.
        loadingDialog.dismiss();
        super.onDestroy();
    }

    //根据时长筛选(durationIndex)
    private void filterByDuration(FileSizeRecord fileSizeRecord){
        // A record reaches foundItems only if it passes both filters. For example, durationIndex 1
        // with dateIndex 1 keeps only records under one minute whose file falls within seven days.
        // The duration values come from MediaStore in milliseconds.
        switch (durationIndex){
            // Index 0 passes every record straight to the date filter. An index outside 0 to 3
            // would drop every record.
            case 0:filterByDate(fileSizeRecord);break;
            case 1:if(FileUtil.isUnderOneMinute(fileSizeRecord.getDuration())){
                filterByDate(fileSizeRecord);
            }break;
            case 2:if(FileUtil.isOneToTenMinutes(fileSizeRecord.getDuration())){
                filterByDate(fileSizeRecord);
            }break;
            case 3:if(FileUtil.isOverTenMinutes(fileSizeRecord.getDuration())){
                filterByDate(fileSizeRecord);
            }break;
        }
    }

    //根据日期筛选(dateIndex)
    private void filterByDate(FileSizeRecord fileSizeRecord){
        // dateIndex matches dateLabels. 0 accepts every record, and cases 1 to 4 check the file's
        // date through its path. This is the only place a record is added to foundItems.
        switch (dateIndex){
            case 0: foundItems.add(fileSizeRecord);break;
            case 1: if(FileUtil.isWithinSevenDays(fileSizeRecord.getPath())){
                foundItems.add(fileSizeRecord);
            }break;
            case 2: if(FileUtil.isWithinOneMonth(fileSizeRecord.getPath())){
                foundItems.add(fileSizeRecord);
            }break;
            case 3: if(FileUtil.isWithinOneToThreeMonths(fileSizeRecord.getPath())){
                foundItems.add(fileSizeRecord);
            }break;
            case 4: if(FileUtil.isOlderThanThreeMonths(fileSizeRecord.getPath())){
                foundItems.add(fileSizeRecord);
            }break;
        }
    }

    /**
     * This runs on the loader thread and fills foundItems through the filters. If the cursor is
     * null, foundItems stays empty, and the completion message still shows the empty layout.
     */
    private void scanMedia(Context context) {
        Cursor mediaCursor;
        if (mediaType.equals("video")) {
            // Video rows are sorted by TITLE and audio rows by TITLE_KEY. Because the filters
            // append in cursor order, items keeps that order.
            mediaCursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.TITLE);
        } else {
            mediaCursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
        }
        if (mediaCursor != null) {
            // moveToNext starts before the first row and returns false after the last, so an empty
            // cursor adds nothing.
            while (mediaCursor.moveToNext()) {
                if (mediaType.equals("video")) {
                    // DATA holds the file path. getColumnIndexOrThrow throws on the loader thread
                    // if a column is missing.
                    String path = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // The MediaStore DURATION value is in milliseconds. The duration filters are
                    // applied to that value.
                    Long duration = mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    // Each row becomes a new FileSizeRecord holding the path and the duration,
                    // which is then handed to the filters.
                    filterByDuration(new FileSizeRecord(path,duration));
                } else {
                    String path = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    Long duration = mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    filterByDuration(new FileSizeRecord(path,duration));
                }
            }
            // The cursor is closed after the last row, before the loader posts its completion
            // message.
            mediaCursor.close();
        }
    }
}
