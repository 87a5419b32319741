/*
 * Test screen that shrinks picked photos and writes the copies to the shared Pictures folder. ger
 * walks the path strings held by the photo list view and passes each one to gengrBitmap.
 * gengrBitmap reads only the image bounds, picks a sample factor and calls getFile, which decodes
 * at that factor and saves a PNG under the source file name. The gallery result callbacks are
 * empty, and the first IOException ends the loop and is only printed.
 */
package com.evrinex.liligou.liligou.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.common.weight.PhotoListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TestAty extends AppCompatActivity implements GalleryFinal.OnHanlderResultCallback{
    GridView gview;
    PhotoListView plv;
    PhotoListView plv2;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        gview= (GridView) findViewById(R.id.gridview);
        plv = (PhotoListView) findViewById(R.id.plv);
        plv.setList(new ArrayList<String>());
    }

    @Override
    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

    }

    @Override
    public void onHanlderFailure(int requestCode, String errorMsg) {

    }
    private int size = 1024;

    /**
     * Splits the input on "///" and uses the part after the first occurrence as the file path.
     * Images no larger than 1024 pixels on both sides are decoded at full size. Larger ones start
     * from the smaller of width/1024 and height/1024 (at least 1) and step up until
     * width*height/(2*factor) is at most 500*1024. Example: 4000x3000 starts at min(3,2)=2 and
     * stops at 12, because 12,000,000/24 = 500,000.
     */
    public File gengrBitmap(String  f) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        String[]split=f.split("///");
        String uri=split[1];
        BitmapFactory. decodeFile(uri, options);
        // 生成压缩的图片
        int width = options.outWidth;
        int height = options.outHeight;
        String imageFilePath="";

        if ( width>1024|| height>1024) {
            //比例压缩
            int a = width / size;
            int b = height / size;
            int be = Math.max(Math.min(a,b), 1);
            while ((width * height) / (be* 2) > 500 * 1024) {
                be++;
            }
            imageFilePath =getFile(uri,options,be);
        } else {
            imageFilePath = getFile(uri,options,1);
        }
        return new File(imageFilePath);
    }

    @NonNull
    private String getFile(String  uri, BitmapFactory.Options options, int be) throws IOException {
        options.inSampleSize = be;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(uri, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        int i1 = uri.lastIndexOf("/");
        String substring = uri.substring(i1 + 1, uri.length()); //图片名字
        String imageFilePath = externalStoragePublicDirectory + File.separator + substring;
        FileOutputStream fos = new FileOutputStream(imageFilePath);
        try {
            //用指定的格式和压缩率将Bitmap写到文件
            bitmap.compress(Bitmap.CompressFormat.PNG,100, fos);
            fos.flush();
        } finally {
            //关闭输出流
            fos.close();
        }
        return imageFilePath;
    }

    /**
     * Click handler; the collected files are not used after the loop.
     */
    public void ger(View view){
        try {
            List<File>fs=new ArrayList<>();

            List<String> list = plv.getList();
            for (int i = 0; i < list.size(); i++) {
                File file = gengrBitmap(list.get(i));
                fs.add(file);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
