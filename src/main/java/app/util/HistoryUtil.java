/*
 * Keeps a search history in a private SharedPreferences file as one comma-joined string under a
 * single key, newest first and capped at eight entries. Each method reads the whole string, splits
 * it on commas into a list, changes the list and writes it back with commit. Entries must
 * therefore not contain commas themselves.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryUtil {
    /**
     * 清除搜索记录
     */
    public static void clearHistory(Context context) {
        SharedPreferences searchSP = context.getSharedPreferences("superservice_ly", Context.MODE_PRIVATE);
        // Clears the whole preferences file, not only the history key.
        searchSP.edit().clear().commit();
    }

    /**
     * 获取搜索历史记录
     * */
    public static List<String> getHistory(Context context) {
        SharedPreferences searchSP = context.getSharedPreferences("superservice_ly", Context.MODE_PRIVATE);
        String key = "linya_history";
        String spString = searchSP.getString(key, "");
        // Each stored entry ends with a comma, and String.split drops the trailing empty piece, so
        // "a,b," gives [a, b].
        String[] nameStringToArray = spString.split(",");
        List<String> nameList = new ArrayList<String>(Arrays.asList(nameStringToArray));
        // An empty stored string splits into a single empty element, which is turned into an empty
        // list here.
        if (nameList.size() == 1 && nameList.get(0).equals("")) {
            nameList.clear();
        }
        return nameList;
    }

    public static void removeHistory(Context context, int index) {
        SharedPreferences searchSP = context.getSharedPreferences("superservice_ly", Context.MODE_PRIVATE);
        SharedPreferences.Editor searchSPEditor = searchSP.edit();
        String key = "linya_history";
        String spString = searchSP.getString(key, "");
        String[] nameStringToArray = spString.split(",");
        List<String> nameList = new ArrayList<String>(Arrays.asList(nameStringToArray));
        // index follows the order returned by getHistory and must be in range, or ArrayList.remove
        // throws IndexOutOfBoundsException.
        nameList.remove(index);
        StringBuilder tempHistory = new StringBuilder(); //拼接后的历史记录字符串
        for (int i = 0; i < nameList.size(); ++i) {
            tempHistory.append(nameList.get(i) + ",");
        }
        searchSPEditor.putString(key, tempHistory.toString());
        searchSPEditor.commit();
    }

    public static void addHistory(Context context, String nameString) {
        SharedPreferences searchSP = context.getSharedPreferences("superservice_ly", Context.MODE_PRIVATE);
        // Null or empty terms are ignored and nothing is written.
        if (TextUtils.isEmpty(nameString)) {
            return;
        }
        String key = "linya_history";
        String spString = searchSP.getString(key, "");
        String[] nameStringToArray = spString.split(",");
        List<String> nameList = new ArrayList<String>(Arrays.asList(nameStringToArray));
        SharedPreferences.Editor searchSPEditor = searchSP.edit();
        String tempHistory = ""; //拼接后的历史记录字符串
        if (nameList.size() > 0) { //存在搜索历史
            for(int i=0;i<nameList.size();i++){
                // Example: with "a,b," stored, adding "b" removes b here, puts it first below, and
                // writes "b,a,".
                if (nameString.equals(nameList.get(i))) {
                    nameList.remove(i);//[重点]思路：先保证记录不重复，如果存在就先删掉，后面会重加到首位
                    break;
                }
            }
            nameList.add(0, nameString); //这个很重要，把新的加到首位
            // Each call adds at most one entry, so dropping the last, oldest element is enough to
            // keep eight.
            if (nameList.size() > 8) { //最多8位
                nameList.remove(nameList.size() - 1);
            }
            StringBuilder historyBuilder = new StringBuilder(); //拼接后的历史记录字符串
            for (int i = 0; i < nameList.size(); ++i) {
                historyBuilder.append(nameList.get(i) + ",");
            }
            tempHistory = historyBuilder.toString();
        } else { //不存在，直接加入
            tempHistory = nameString + ",";
        }
        searchSPEditor.putString(key, tempHistory);
        searchSPEditor.commit();
    }

}
