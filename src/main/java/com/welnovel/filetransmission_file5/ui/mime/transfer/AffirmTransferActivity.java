/*
 * Reads every phone-number row once in initView and groups the rows by contact id into vCard 3.0
 * text held in memory, counting the distinct contacts. On confirm the text is written as UTF-8 to
 * contacts.vcf in the cache dir, and the file's path is returned as a one-element list under the
 * extra "image". With no contacts, or when the read is refused, the count is 0 and confirm only
 * shows a toast.
 */
package com.welnovel.filetransmission_file5.ui.mime.transfer;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastUtils;
import com.welnovel.filetransmission_file5.R;
import com.welnovel.filetransmission_file5.databinding.VbtfActivityAffirmTransferBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts to send: shows how many there are; confirming writes them into one vCard
 * file and hands it back to SelectFileActivity, which sends it like any other file.
 */
public class AffirmTransferActivity extends WrapperBaseActivity<VbtfActivityAffirmTransferBinding, BasePresenter> {
    /**
     * All the finished cards joined together; built once in initView and written out on confirm.
     */
    private final StringBuilder vcf = new StringBuilder();
    /**
     * The number of distinct contacts, not phone numbers.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vbtf_activity_affirm_transfer);
    }

    @Override
    public void initView() {
        binding.include6.setTitleStr("通讯录");
        // One card per contact, with each of its numbers.
        Map<Long, StringBuilder> cards = new LinkedHashMap<>();
        // The projection's order fixes the column indexes 0, 1 and 2 used below.
        try (Cursor c = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null)) {
            // The query can return a null cursor; this guard covers it, and try-with-resources
            // skips closing a null resource.
            while (c != null && c.moveToNext()) {
                // A contact with two numbers gives two rows: the second finds the card already
                // made and adds a second TEL line, and FN comes from the first row. LinkedHashMap
                // keeps the cards in the order they were first seen.
                StringBuilder card = cards.get(c.getLong(0));
                if (card == null) {
                    card = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:" + c.getString(1) + "\r\n");
                    cards.put(c.getLong(0), card);
                }
                // vCard lines end in CRLF.
                card.append("TEL:").append(c.getString(2)).append("\r\n");
            }
        } catch (SecurityException e) {
            // Without the contacts permission there is nothing to send.
        }
        // END:VCARD is appended only after every row has been read, because a contact's rows need
        // not be adjacent.
        for (StringBuilder card : cards.values()) {
            vcf.append(card).append("END:VCARD\r\n");
        }
        count = cards.size();
        binding.tvCount.setText("共" + count + "个联系人待发送");
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.iv_title_back) {
            finish();
        } else if (v.getId() == R.id.btn_affirm) {
            // Covers both an empty phone book and a refused permission.
            if (count == 0) {
                ToastUtils.showToast("没有可发送的联系人");
                return;
            }
            // The same name every time, so each confirm overwrites the previous file.
            File file = new File(getCacheDir(), "contacts.vcf");
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(vcf.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                ToastUtils.showToast("通讯录写入失败");
                // The screen stays open and sets no result when the write fails.
                return;
            }
            // SelectFileActivity, which started this screen for its result, sends the file.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("image", new ArrayList<>(List.of(file.getPath()))));
            finish();
        }
    }
}
