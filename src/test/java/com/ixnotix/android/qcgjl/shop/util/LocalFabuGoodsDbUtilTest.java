package com.ixnotix.android.qcgjl.shop.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixnotix.android.qcgjl.shop.vo.LocalDoFabuGoodsDbVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Goods drafts kept on the device (through the DbUtils stand-in). */
@RunWith(RobolectricTestRunner.class)
public class LocalFabuGoodsDbUtilTest {

    /**
     * Only data is set; save fills in id on this object, which the findById and updateById calls
     * below rely on.
     */
    private static LocalDoFabuGoodsDbVo draft(String data) {
        LocalDoFabuGoodsDbVo vo = new LocalDoFabuGoodsDbVo();
        vo.data = data;
        return vo;
    }

    @Test
    public void keepsFindsUpdatesAndDeletesDrafts() {
        LocalFabuGoodsDbUtil db = new LocalFabuGoodsDbUtil(RuntimeEnvironment.getApplication());
        LocalDoFabuGoodsDbVo first = draft("{\"name\":\"衬衫\"}");
        db.save(first);
        db.save(draft("{\"name\":\"长裤\"}"));

        assertEquals(2, db.findAll().size());
        assertEquals("{\"name\":\"衬衫\"}", db.findById(first.id).data);

        // updateById keeps the id passed in rather than the draft's own unset id, so first.id
        // still finds the changed row.
        db.updateById(first.id, draft("{\"name\":\"T恤\"}"));
        assertEquals("{\"name\":\"T恤\"}", db.findById(first.id).data);

        // Deleting one of two rows leaves one, and a missing id gives null rather than an
        // exception.
        db.delete(first.id);
        assertNull(db.findById(first.id));
        assertEquals(1, db.findAll().size());
    }
}
