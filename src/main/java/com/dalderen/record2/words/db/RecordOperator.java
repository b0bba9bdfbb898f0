/*
 * Gives RecordBean rows simple add, read, update and delete calls on top of DbHelper, using
 * filePath as the key for lookup, update and delete. readAll turns DbHelper's null for an empty
 * table into an empty list, so callers never get null from it. getInstance creates the operator on
 * its first call.
 */
package com.dalderen.record2.words.db;

import com.dalderen.record2.words.ui.home.entity.RecordBean;

import java.util.ArrayList;
import java.util.List;

public class RecordOperator {
    private static RecordOperator operator ;

    public static RecordOperator getInstance(){
        if (operator==null){
            operator = new RecordOperator();
        }
        return operator;
    }

    public void addOneRecord(RecordBean bean){
        DbHelper.insert(bean);//添加
    }

    public List<RecordBean> readAll(){
       // DbHelper returns null when the table has no rows, so it is replaced with an empty list
       // below.
       List<RecordBean> collectBeans= DbHelper.queryAll(RecordBean.class, null, null, null);//查询所有
       if (collectBeans==null){
           collectBeans = new ArrayList<>();
       }
       return collectBeans;
    }


    public RecordBean queryById(String path){
         // Concatenating "" turns a null path into the literal text "null" for the match.
         return DbHelper.query(RecordBean.class, "filePath=?", new String[]{path + ""});//根据id查询
    }

    public void deleteById(RecordBean bean){
        // Every row with the same filePath is deleted, not just one.
        DbHelper.delete(RecordBean.class.getSimpleName(),"filePath=?", new String[]{bean.getFilePath() + ""});

    }

    public void deleteAll(){
        DbHelper.delete(RecordBean.class.getSimpleName());//删除所有
    }


    public void update(RecordBean bean){
        // Overwrites all rows sharing the bean's filePath with the bean's current field values.
        DbHelper.update(bean,"filePath=?", new String[]{bean.getFilePath() + ""});//修改
    }


}
