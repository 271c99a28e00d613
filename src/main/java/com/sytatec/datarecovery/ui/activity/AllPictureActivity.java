/*
 * Lists each decodable image on external storage and copies the chosen ones into the camera
 * folder. The first startScan walks the storage root on a worker thread, adding each image to
 * scannedPaths and filteredPaths and reporting to uiHandler, which refills photoPaths for the
 * grid. After message 2 ends that walk, the filter bars appear and later startScan calls only
 * re-filter scannedPaths in memory. The loading flag blocks filter changes while a worker runs.
 * Recovery checks membership, names each copy from its header bytes, copies it, has the media
 * scanner index the copies and opens a completion screen.
 */
package com.sytatec.datarecovery.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.sytatec.datarecovery.adapter.PhotoAdapter;
import com.sytatec.datarecovery.adapter.SelectAdapter;
import com.sytatec.datarecovery.util.FileScanner;
import com.sytatec.datarecovery.util.FileUtil;
import com.sytatec.datarecovery.util.UiHelper;
import com.xinqidian.adcommon.dialog.ConfirmDialog;
import com.xinqidian.adcommon.util.ToastUtil;
import com.xinqidian.adcommon.util.UserUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllPictureActivity extends AppCompatActivity {
    /**
     * Shown instead of the grid when a finished scan or filter finds no pictures.
     */
    private RelativeLayout emptyLayout;
    private FileScanner fileScanner;
    private RecyclerView photoRv, typeRv, timeRv;
    private PhotoAdapter photoAdapter;
    private TextView titleView, selectText, recoveryButton;
    private ImageView selectImage;
    /**
     * List handed to PhotoAdapter; the handler clears and refills it in place, and the click and
     * select listeners index into it by grid position.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Every image the storage walk found, in walk order; only scanDirectory adds to it and nothing
     * clears it, so filter changes re-filter this list.
     */
    private List<String> scannedPaths = new ArrayList<>();
    /**
     * Results for the current filters, appended by the worker; the UI thread gets copies of it,
     * apart from reading its size for the progress title.
     */
    private List<String> filteredPaths = new ArrayList<>();
    /**
     * Paths the user has ticked, taken from photoPaths; a second tap on a path removes it, so each
     * path appears at most once.
     */
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Destination paths of the latest recovery, refilled on each run and passed to the completion
     * screen.
     */
    private List<String> recoveredPaths = new ArrayList<>();
    /**
     * Mirrors the select-all control; set true when every shown path is selected, e.g. 3 of 3.
     */
    private boolean allSelected = false;
    /**
     * Source filter labels; position i selects case i of filterByType, so their order must match
     * those cases.
     */
    private String[] typeNames = {"全部", "手机相册", "微信", "QQ", "其他"};
    /**
     * Time filter labels; position i selects case i of filterByTime.
     */
    private String[] timeNames = {"全部", "7天以内", "1个月以内", "1~3个月", "3个月以前"};
    private SelectAdapter typeAdapter, timeAdapter;
    /**
     * True from startScan until message 2 is handled; while set, filter taps only show a toast.
     */
    private boolean loading = false;
    /**
     * Current filter positions, read by the worker; both start at 0, which passes every path.
     */
    private int typeIndex = 0, timeIndex = 0;
    private Thread scanThread;
    /**
     * Message codes: 0 only refreshes the count in the title. 1 pushes the current list to the
     * grid, creating the adapter on first use. 2 ends a scan: it sets the final title, clears
     * loading, switches later scans to in-memory filtering, toggles the empty view and shows the
     * filter bars. 1 and 2 carry a copy of filteredPaths in obj, as the worker goes on appending
     * to it. Built without a Looper, this handler posts to the thread that creates the activity.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Progress tick: the count is read directly from filteredPaths, which the worker may
            // still be growing.
            if (msg.what == 0) {
                titleView.setText("加载中...(" + filteredPaths.size() + ")");
            } else if (msg.what == 1) {
                // photoPaths is refilled in place rather than replaced, so an existing adapter
                // only needs notifyDataSetChanged.
                photoPaths.clear();
                photoPaths.addAll((List<String>) msg.obj);
                // The adapter and its listeners are made once, by whichever of message 1 or 2
                // arrives first.
                if (photoAdapter == null) {
                    photoAdapter = new PhotoAdapter(AllPictureActivity.this, photoPaths, false);
                    photoRv.setAdapter(photoAdapter);
                    photoAdapter.setOnPhotoClickListener(new PhotoAdapter.OnPhotoClickListener() {
                        @Override
                        public void onPhotoClick(int position) {
                            // Passes the tapped path and isRecovery false to ImageActivity.
                            Intent intent = new Intent(AllPictureActivity.this, ImageActivity.class);
                            intent.putExtra("path", photoPaths.get(position));
                            intent.putExtra("isRecovery", false);
                            startActivity(intent);
                        }
                    });
                    photoAdapter.setOnPhotoSelectListener(new PhotoAdapter.OnPhotoSelectListener() {
                        @Override
                        public void onPhotoSelect(int position) {
                            // A tap toggles the path: present means deselect, absent means select.
                            if (selectedPaths.contains(photoPaths.get(position))) {
                                selectedPaths.remove(photoPaths.get(position));
                            } else {
                                selectedPaths.add(photoPaths.get(position));
                            }
                            recoveryButton.setText("立即恢复 (已选" + selectedPaths.size() + "张)");
                            // Background select_bg1 when something is picked, select_bg2 when
                            // nothing is.
                            if (selectedPaths.size() != 0) {
                                recoveryButton.setBackgroundResource(R.drawable.select_bg1);
                            } else {
                                recoveryButton.setBackgroundResource(R.drawable.select_bg2);
                            }
                            // When every shown picture is picked, e.g. 12 of 12, the select-all
                            // control flips to its cancel state so its next tap clears all.
                            if (selectedPaths.size() == photoPaths.size()) {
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
                } else {
                    photoAdapter.notifyDataSetChanged();
                }
            } else if (msg.what == 2) {
                // Same refill as message 1, but the title now shows the final total instead of the
                // loading count.
                photoPaths.clear();
                photoPaths.addAll((List<String>) msg.obj);
                titleView.setText("全部图片(" + photoPaths.size() + ")");
                if (photoAdapter == null) {
                    photoAdapter = new PhotoAdapter(AllPictureActivity.this, photoPaths, false);
                    photoRv.setAdapter(photoAdapter);
                    photoAdapter.setOnPhotoClickListener(new PhotoAdapter.OnPhotoClickListener() {
                        @Override
                        public void onPhotoClick(int position) {
                            Intent intent = new Intent(AllPictureActivity.this, ImageActivity.class);
                            intent.putExtra("path", photoPaths.get(position));
                            intent.putExtra("isRecovery", false);
                            startActivity(intent);
                        }
                    });
                    photoAdapter.setOnPhotoSelectListener(new PhotoAdapter.OnPhotoSelectListener() {
                        @Override
                        public void onPhotoSelect(int position) {
                            // Same toggle as in message 1; the two listener copies must be changed
                            // together.
                            if (selectedPaths.contains(photoPaths.get(position))) {
                                selectedPaths.remove(photoPaths.get(position));
                            } else {
                                selectedPaths.add(photoPaths.get(position));
                            }
                            recoveryButton.setText("立即恢复 (已选" + selectedPaths.size() + "张)");
                            if (selectedPaths.size() != 0) {
                                recoveryButton.setBackgroundResource(R.drawable.select_bg1);
                            } else {
                                recoveryButton.setBackgroundResource(R.drawable.select_bg2);
                            }
                            if (selectedPaths.size() == photoPaths.size()) {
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
                } else {
                    photoAdapter.notifyDataSetChanged();
                }
                // Cleared only here, so filter taps stay blocked until the worker's final message
                // reaches the UI thread.
                loading = false;
                // From now on startScan only re-filters scannedPaths instead of walking storage.
                useStorageScan = false;
                // Zero results hide the grid and show the empty layout; any results reverse that.
                if (photoPaths.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    photoRv.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    photoRv.setVisibility(View.VISIBLE);
                }
                // The filter bars stay hidden until the first walk ends, so that walk always runs
                // with both filters at 0.
                typeRv.setVisibility(View.VISIBLE);
                timeRv.setVisibility(View.VISIBLE);
            }
        }
    };
    private Handler handler = new Handler();
    /**
     * External storage root, set in initViews before the first startScan walks it.
     */
    private String storageRoot;
    /**
     * True until the first walk ends; message 2 clears it, after which startScan filters
     * scannedPaths.
     */
    private boolean useStorageScan = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_picture);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
        UiHelper.setupWindow(getWindow());
    }

    private void initViews() {
        fileScanner = new FileScanner();
        fileScanner.init();
        emptyLayout = findViewById(R.id.wrong_rl);
        titleView = findViewById(R.id.title);
        typeRv = findViewById(R.id.select_rv1);
        timeRv = findViewById(R.id.select_rv2);
        selectImage = findViewById(R.id.select_image);
        selectText = findViewById(R.id.select_text);
        recoveryButton = findViewById(R.id.recovery);
        recoveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recovery needs at least one selected picture; with none, only a toast is shown.
                if (selectedPaths.size() != 0) {
                    // Non-members may recover only one picture at a time and only while UserUtil
                    // reports free uses left; e.g. a free count of 2 with 3 selected still gets
                    // the dialog and copies nothing.
                    if (!UserUtil.isMember()) {
                        if (UserUtil.getFreeCount() <= 0 || selectedPaths.size() != 1) {
                            new ConfirmDialog(AllPictureActivity.this, "您可以成为高级用户无限次使用", "取消", "成为会员", "会员订阅")
                                    .setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Confirm navigates to the membership route through
                                            // UiHelper; onCancel does nothing here.
                                            UiHelper.navigate("/qihe/VipActivity");
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    }).show();
                            return;
                        }
                    }
                    // Checked after the membership gate; e.g. a member with 101 selected gets a
                    // toast and nothing is copied.
                    if (selectedPaths.size() > 100) {
                        ToastUtil.show("恢复的图片过多");
                        return;
                    }
                    // Emptied first so the completion screen gets only this run's copies.
                    recoveredPaths.clear();
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        // The extension comes from the file's first bytes, not its name;
                        // getFileType returns null, gif, png or jpg, so unrecognized headers take
                        // the first branch and get .jpg.
                        String type = getFileType(new File(selectedPaths.get(i)));
                        String newPath = "";
                        if (type == null || type.equals("")) {
                            // Names combine the current millisecond and the index i, so two copies
                            // made in the same millisecond, e.g. index 0 and 1, still get
                            // different names.
                            newPath = "/storage/emulated/0/DCIM/Camera/图片恢复_" + System.currentTimeMillis() + "_" + i + ".jpg";
                        } else if (type.equals("gif")) {
                            newPath = "/storage/emulated/0/DCIM/Camera/图片恢复_" + System.currentTimeMillis() + "_" + i + ".gif";
                        } else if (type.equals("png")) {
                            newPath = "/storage/emulated/0/DCIM/Camera/图片恢复_" + System.currentTimeMillis() + "_" + i + ".png";
                        } else if (type.equals("jpg")) {
                            newPath = "/storage/emulated/0/DCIM/Camera/图片恢复_" + System.currentTimeMillis() + "_" + i + ".jpg";
                        } else {
                            newPath = "/storage/emulated/0/DCIM/Camera/图片恢复_";
                        }
                        recoveredPaths.add(newPath);
                        // Copies run one after another on the UI thread before the media scan is
                        // requested.
                        FileUtil.copyFile(selectedPaths.get(i), newPath);
                    }
                    String[] paths = new String[recoveredPaths.size()];
                    recoveredPaths.toArray(paths);
                    // Asks the media scanner to add the new files to the media index; its
                    // completion callback is empty.
                    MediaScannerConnection.scanFile(AllPictureActivity.this, paths,
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {

                                }
                            });
                    Intent intent = new Intent(AllPictureActivity.this, CompleteActivity1.class);
                    // recoveredPaths is an ArrayList, which is Serializable, so the cast holds.
                    intent.putExtra("list", (Serializable) recoveredPaths);
                    intent.putExtra("type", "图片");
                    startActivity(intent);
                } else {
                    ToastUtil.show("请选择要恢复的图片");
                }
            }
        });
        findViewById(R.id.select_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning select-all off clears the selection; turning it on copies every shown
                // path. Both then update the button and the adapter.
                if (allSelected) {
                    allSelected = false;
                    selectImage.setImageResource(R.drawable.select_bg0);
                    selectText.setText("全选");
                    selectedPaths.clear();
                } else {
                    allSelected = true;
                    selectImage.setImageResource(R.drawable.choose_icon1);
                    selectText.setText("取消");
                    selectedPaths.clear();
                    for (int i = 0; i < photoPaths.size(); i++) {
                        selectedPaths.add(photoPaths.get(i));
                    }
                }
                recoveryButton.setText("立即恢复 (已选" + selectedPaths.size() + "张)");
                if (selectedPaths.size() != 0) {
                    recoveryButton.setBackgroundResource(R.drawable.select_bg1);
                } else {
                    recoveryButton.setBackgroundResource(R.drawable.select_bg2);
                }
                // The adapter exists only after the first grid message, so a tap during an early
                // scan changes only the selection list.
                if (photoAdapter != null) {
                    photoAdapter.setAllSelected(allSelected);
                }
            }
        });
        photoRv = findViewById(R.id.rv);
        typeRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        timeRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Four pictures per row.
        photoRv.setLayoutManager(new GridLayoutManager(this, 4));
        typeAdapter = new SelectAdapter(this, typeNames, typeIndex);
        timeAdapter = new SelectAdapter(this, timeNames, timeIndex);
        typeRv.setAdapter(typeAdapter);
        timeRv.setAdapter(timeAdapter);
        // Hidden until message 2 ends the first walk.
        typeRv.setVisibility(View.GONE);
        timeRv.setVisibility(View.GONE);
        typeAdapter.setOnTypeSelectListener(new SelectAdapter.OnTypeSelectListener() {
            @Override
            public void onTypeSelect(int position) {
                // Tapping the filter already in use does nothing.
                if (typeIndex == position) {
                    return;
                }
                // While a worker runs the tap is refused, so the lists it appends to are not
                // cleared under it.
                if (loading) {
                    ToastUtil.show("加载中...");
                    return;
                }
                // filterByType only appends to filteredPaths, so the old results must go first.
                photoPaths.clear();
                filteredPaths.clear();
                clearSelection();
                if (photoAdapter != null) {
                    photoAdapter.notifyDataSetChanged();
                }
                // Resets the title count before the worker starts.
                titleView.setText("加载中...(0)");
                // The highlight and typeIndex are set before startScan, so the worker reads the
                // new position.
                typeAdapter.setSelectedPosition(position);
                typeIndex = position;
                startScan();
            }
        });
        timeAdapter.setOnTypeSelectListener(new SelectAdapter.OnTypeSelectListener() {
            @Override
            public void onTypeSelect(int position) {
                if (timeIndex == position) {
                    return;
                }
                if (loading) {
                    ToastUtil.show("加载中...");
                    return;
                }
                // Same steps as the source filter, applied to the time index.
                photoPaths.clear();
                filteredPaths.clear();
                clearSelection();
                if (photoAdapter != null) {
                    photoAdapter.notifyDataSetChanged();
                }
                titleView.setText("加载中...(0)");
                timeAdapter.setSelectedPosition(position);
                timeIndex = position;
                startScan();
            }
        });
        // Must be set before the startScan below, which walks this root on its first call.
        storageRoot = Environment.getExternalStorageDirectory().getPath();
        startScan();
    }

    /** Back to no selection, as the screen opens, for a filter change lists other pictures. */
    private void clearSelection() {
        allSelected = false;
        selectImage.setImageResource(R.drawable.select_bg0);
        selectText.setText("全选");
        selectedPaths.clear();
        recoveryButton.setText("立即恢复");
        recoveryButton.setBackgroundResource(R.drawable.select_bg2);
        // The adapter is absent until the first grid message arrives.
        if (photoAdapter != null) {
            photoAdapter.setAllSelected(false);
        }
    }

    /**
     * 获取文件类型
     */
    private String getFileType(File file) {
        // Stays null on a read error or when the first read yields fewer than 10 bytes, e.g. a
        // 6-byte file.
        String type = null;
        byte[] b = new byte[10];
        try {
            FileInputStream fis = new FileInputStream(file);
            int read = fis.read(b);
            fis.close();
            if (read != 10) {
                return type;
            }
        } catch (Exception e) {
            return type;
        }
        // GIF has 'GIF' at bytes 0 to 2, PNG has 'PNG' at bytes 1 to 3, and a JFIF JPEG has 'JFIF'
        // at bytes 6 to 9; other headers, such as JPEGs without that marker, leave type null.
        if (b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            type = "gif";
        } else if (b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            type = "png";
        } else if (b[6] == 'J' && b[7] == 'F'
                && b[8] == 'I' && b[9] == 'F') {
            type = "jpg";
        }
        return type;
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        // The first call walks all of storage. Later calls only re-filter scannedPaths. Both end
        // by sending message 2 with a copy of filteredPaths.
        // Set here, before the worker thread starts, and cleared by message 2 on the UI thread.
        loading = true;
        // A fresh thread per call; the only other callers are the filter taps, which refuse while
        // loading is set, so two workers do not run at once.
        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Read on the worker; message 2 clears it on the UI thread after the walk.
                if (useStorageScan) {
                    scanDirectory(storageRoot);
                    // The grid gets copies of filteredPaths only, so its list never changes
                    // under it while the worker appends.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = new ArrayList<>(filteredPaths);
                    uiHandler.sendMessage(msg);
                } else {
                    //根据类型对列表进行分类
                    filterByType();
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = new ArrayList<>(filteredPaths);
                    uiHandler.sendMessage(msg);
                }
            }
        });
        scanThread.start();
    }

    /**
     * 扫描目录
     */
    private void scanDirectory(String filePath) {
        File file = new File(filePath);
        // Missing paths and directories whose listFiles is null or empty are skipped without
        // notice.
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                // Entries are visited from the last index to the first; listFiles gives no
                // guaranteed order, so grid order follows that reversed listing.
                for (int i = files.length - 1; i > -1; i--) {
                    // A screen that has been left stops its walk.
                    if (isDestroyed()) {
                        return;
                    }
                    // Depth-first recursion; every level makes the destroyed check, so all levels
                    // return, and run() then still sends message 2.
                    if (files[i].isDirectory()) {
                        scanDirectory(files[i].toString());
                    } else {
                        //如果是图片
                        if (isImage(files[i].getPath())) {
                            // Both lists grow together here, since the first walk runs with both
                            // filters at 0, which passes everything.
                            scannedPaths.add(files[i].getPath());
                            filteredPaths.add(files[i].getPath());
                            // Every 100th image, e.g. the 100th and 200th, pushes a copy to the
                            // grid; the others only refresh the title count.
                            if (scannedPaths.size() % 100 == 0) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = new ArrayList<>(filteredPaths);
                                uiHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 0;
                                uiHandler.sendMessage(msg);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据类型分类
     */
    private void filterByType() {
        // Each scanned path is matched by substring against typeIndex, then handed to
        // filterByTime, which decides whether to keep it.
        for (int i = 0; i < scannedPaths.size(); i++) {
            switch (typeIndex) {
                case 0:
                    filterByTime(scannedPaths.get(i));
                    break;
                case 1:
                    if (scannedPaths.get(i).contains("DCIM/Camera")) {
                        filterByTime(scannedPaths.get(i));
                    }
                    break;
                case 2:
                    // Keeps paths under the app data directory named in the literal; case 3 does
                    // the same with its own literal.
                    if (scannedPaths.get(i).contains("Android/data/com.tencent.mm")) {
                        filterByTime(scannedPaths.get(i));
                    }
                    break;
                case 3:
                    if (scannedPaths.get(i).contains("Android/data/com.tencent.mobileqq")) {
                        filterByTime(scannedPaths.get(i));
                    }
                    break;
                case 4:
                    // Case 4 takes paths matching none of the three substrings, so cases 1 to 4
                    // together leave no scanned path out.
                    if (!scannedPaths.get(i).contains("DCIM/Camera")
                            && !scannedPaths.get(i).contains("Android/data/com.tencent.mm")
                            && !scannedPaths.get(i).contains("Android/data/com.tencent.mobileqq")) {
                        filterByTime(scannedPaths.get(i));
                    }
                    break;
            }
        }
    }

    /**
     * 根据时间分类
     */
    private void filterByTime(String path) {
        // timeIndex 0 keeps every path; 1 to 4 keep it only when the matching FileUtil check on
        // the path passes.
        switch (timeIndex) {
            case 0:
                filteredPaths.add(path);
                break;
            case 1:
                if (FileUtil.isWithinSevenDays(path)) {
                    filteredPaths.add(path);
                }
                break;
            case 2:
                if (FileUtil.isWithinOneMonth(path)) {
                    filteredPaths.add(path);
                }
                break;
            case 3:
                if (FileUtil.isWithinOneToThreeMonths(path)) {
                    filteredPaths.add(path);
                }
                break;
            case 4:
                if (FileUtil.isOlderThanThreeMonths(path)) {
                    filteredPaths.add(path);
                }
                break;
        }
        // Runs on every call, kept or not: with 100 kept, each rejected path leaves the size at
        // 100 and sends message 1 again; with 0 kept, rejects send message 1 with an empty list.
        if (filteredPaths.size() % 100 == 0) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = new ArrayList<>(filteredPaths);
            uiHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 0;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 判断是否是图片
     */
    private boolean isImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no pixels are loaded; BitmapFactory leaves outWidth at -1
        // when it cannot decode the file.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // Any file BitmapFactory can read counts as an image, whatever its extension.
        if (options.outWidth == -1) {
            return false;
        } else {
            return true;
        }
    }
}
