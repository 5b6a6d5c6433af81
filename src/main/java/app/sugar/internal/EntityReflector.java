package app.sugar.internal;

import android.content.Context;

import app.sugar.DbRecord;

import com.greendao.orm.table.Bookmark;
import com.greendao.orm.table.DownloadData;
import com.greendao.orm.table.History;
import com.greendao.orm.table.IconModel;
import com.greendao.orm.table.PlayList;
import com.greendao.orm.table.PlayListItem;
import com.greendao.orm.table.UserURL;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the table classes and their stored fields. The tables of com.greendao.orm.table are listed
 * here, as scanning the dex finds nothing on a JVM host.
 */
public class EntityReflector {
    private static final List<Class<?>> ENTITIES = Arrays.<Class<?>>asList(Bookmark.class,
            DownloadData.class, History.class, IconModel.class, PlayList.class, PlayListItem.class,
            UserURL.class);

    public static List<Class<?>> getEntityClasses(Context context) {
        return ENTITIES;
    }

    /** Instance fields of the class and its superclasses up to DbRecord, the id first. */
    public static List<Field> getFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && DbRecord.class.isAssignableFrom(c); c = c.getSuperclass()) {
            List<Field> own = new ArrayList<Field>();
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || TypeMapper.getSqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                own.add(field);
            }
            fields.addAll(0, own);
        }
        return fields;
    }
}
