/*
 * Builds the per-type rows of one English lesson for the homework screens: initTypes first marks
 * the lesson's beans that the teacher's selection names, then walks the six exercise lists in a
 * fixed order and makes one EnglishItem per non-empty list. Each EnglishItem carries the lesson
 * and unit fields, its beans as children, a selected count and an ALL, PART or NONE state. While
 * building the rows it also stores, on every bean with audio, a local file name made from the
 * audio address. getTypeName and getContentType turn an EnglishItem.Type into the display labels
 * used with those rows. initTypes writes into the beans of data, so the caller's lesson object is
 * changed in place.
 */
package com.up360.teacher.android.activity.ui.homework2.english;

import android.text.TextUtils;

import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.activity.ui.englishspeakhomework.EnglishItem;
import com.up360.teacher.android.bean.EnglishLessonContentBean;
import com.up360.teacher.android.bean.EnglishLessonContentItemIdsBean;
import com.up360.teacher.android.bean.WordBean;

import java.util.ArrayList;

public class EnglishUtils {
    // 当前不播放状态
    public static final int STATUS_NORMAL = 0;
    // 当前下载状态
    public static final int STATUS_DOWNLOAD = 1;
    // 当前播放状态
    public static final int STATUS_PLAYING = 2;
    // 非法的播放位置
    public static final int ILLEGAL_POS = -2;

    /**
     * Any type not listed, including null, falls through every == test and gets the last label.
     */
    public static String getTypeName(EnglishItem.Type type) {
        if (type == EnglishItem.Type.WORD)
            return "单词跟读";
        else if (type == EnglishItem.Type.SENTENCE)
            return "句子跟读";
        else if (type == EnglishItem.Type.DIALOG)
            return "对话练习";
        else if (type == EnglishItem.Type.WORDFILL)
            return "单词补全";
        else if (type == EnglishItem.Type.WORDDICTATE)
            return "听音拼词";
        else if (type == EnglishItem.Type.SENTENCEDICTATE)
            return "连词成句";
        else
            return "课外扩展";
    }

    /**
     * Word, word-fill and word-dictate share one label, and sentence and sentence-dictate share
     * another; any other type, such as EXTRA or null, gets an empty string.
     */
    public static String getContentType(EnglishItem.Type type) {
        if (type == EnglishItem.Type.WORD || type == EnglishItem.Type.WORDFILL
                || type == EnglishItem.Type.WORDDICTATE) {
            return "单词";
        }else if (type == EnglishItem.Type.SENTENCE || type == EnglishItem.Type.SENTENCEDICTATE) {
            return "句子";
        }else if (type == EnglishItem.Type.DIALOG){
            return "对话";
        }else{
           return "";
        }
    }

    /**
     * Keeps every type that has content, even with nothing selected, because isRemoveLesson is
     * passed as false.
     */
    public static ArrayList<EnglishItem> initTypes(EnglishLessonContentItemIdsBean item ,EnglishLessonContentBean data) {
        return initTypes(item,data,false);
    }

    /**
     * 根据老师指定的课程信息，初始化课程示例的每一项的状态
     */
    public static ArrayList<EnglishItem> initTypes(EnglishLessonContentItemIdsBean item ,EnglishLessonContentBean data, boolean isRemoveLesson) {
        // 选中的单词数量
        int selectedWords = 0;
        // One counter per type that is matched by id. Each counts matched beans, not ids, and
        // later sets both the row's state and its selectedCount.
        int selectedSentences = 0;
        int selectedWordFills = 0;
        int selectedWordDictates = 0;
        int selectedSentenceDictates = 0;
        long contentListId = 0;

        // 首先对选中的所有项目进行标记
        if (item != null) {
            if (item.getWords() != null && item.getWords().size() > 0) {

                for (int i = 0; i < item.getWords().size(); i++) {
                    // Reset before each parse, so an id that Long.valueOf cannot read becomes 0
                    // instead of keeping the previous id. It then matches any bean whose
                    // contentListId is 0.
                    contentListId = 0;
                    try {
                        contentListId = Long.valueOf(item.getWords().get(i));
                    } catch (NumberFormatException e) {
                    }

                    // Every bean with an equal contentListId is marked and counted, not just the
                    // first. If the same id appears twice in the selection, the same bean is
                    // counted twice, so the count can exceed the list size.
                    for (int k = 0; k < data.getWords().size(); k++) {
                        if (data.getWords().get(k).getContentListId() == contentListId) {
                            data.getWords().get(k).setSelected(true);
                            selectedWords++;
                        }
                    }
                }
            }

            if (item.getSentences() != null && item.getSentences().size() > 0) {
                for (int i = 0; i < item.getSentences().size(); i++) {
                    contentListId = 0;
                    try {
                        contentListId = Long.valueOf(item.getSentences().get(i));
                    } catch (NumberFormatException e) {

                    }
                    for (int k = 0; k < data.getSentences().size(); k++) {
                        if (data.getSentences().get(k).getContentListId() == contentListId) {
                            data.getSentences().get(k).setSelected(true);
                            selectedSentences++;
                        }
                    }
                }
            }

            // Dialogues are chosen as a whole: any non-empty dialog id list marks every dialogue
            // and sets the lesson flag, without comparing ids. The flag is also cleared here when
            // there are none.
            if (item.getDialogs() != null && item.getDialogs().size() > 0) {
                data.setDialogSelected(true);
                for (int i = 0; i < data.getDialogues().size(); i++) {
                    data.getDialogues().get(i).setSelected(true);
                }
            } else
                data.setDialogSelected(false);

            if (item.getWordFills() != null && item.getWordFills().size() > 0) {

                for (int i = 0; i < item.getWordFills().size(); i++) {
                    contentListId = 0;
                    try {
                        contentListId = Long.valueOf(item.getWordFills().get(i));
                    } catch (NumberFormatException e) {
                    }

                    for (int k = 0; k < data.getWordFills().size(); k++) {
                        if (data.getWordFills().get(k).getContentListId() == contentListId) {
                            data.getWordFills().get(k).setSelected(true);
                            selectedWordFills++;
                        }
                    }
                }
            }

            if (item.getWordDictates() != null && item.getWordDictates().size() > 0) {

                for (int i = 0; i < item.getWordDictates().size(); i++) {
                    contentListId = 0;
                    try {
                        contentListId = Long.valueOf(item.getWordDictates().get(i));
                    } catch (NumberFormatException e) {
                    }

                    for (int k = 0; k < data.getWordDictates().size(); k++) {
                        if (data.getWordDictates().get(k).getContentListId() == contentListId) {
                            data.getWordDictates().get(k).setSelected(true);
                            selectedWordDictates++;
                        }
                    }
                }
            }

            if (item.getSentenceDictates() != null && item.getSentenceDictates().size() > 0) {

                for (int i = 0; i < item.getSentenceDictates().size(); i++) {
                    contentListId = 0;
                    try {
                        contentListId = Long.valueOf(item.getSentenceDictates().get(i));
                    } catch (NumberFormatException e) {
                    }

                    for (int k = 0; k < data.getSentenceDictates().size(); k++) {
                        if (data.getSentenceDictates().get(k).getContentListId() == contentListId) {
                            data.getSentenceDictates().get(k).setSelected(true);
                            selectedSentenceDictates++;
                        }
                    }
                }
            }
        }
        // 按题型构造列表项
        ArrayList<EnglishItem> mDatas = new ArrayList<>();

        mDatas.clear();
        // A row is made only for a list that is non-null and non-empty, so the returned list can
        // be shorter than six or empty. The rows always come in this order: word, sentence,
        // dialog, word-fill, word-dictate, sentence-dictate.
        if (data.getWords() != null && data.getWords().size() > 0) {
            ArrayList<WordBean> mWords = data.getWords();
            EnglishItem word = new EnglishItem();
            word.setGroup(EnglishItem.Group.SPEAK);
            word.setType(EnglishItem.Type.WORD);
            word.setLessonId(data.getLessonId());
            word.setLessonName(data.getLessonName());
            word.setUnitId(data.getUnitId());
            word.setUnitName(data.getUnitName());
            for (int i=0;i<mWords.size();i++){
                if (!TextUtils.isEmpty(mWords.get(i).getSysAudio())){
                    String suffix = "";
                    String audioUrl = mWords.get(i).getSysAudio();
                    if (audioUrl.length() > 4) {
                        suffix = audioUrl.substring(audioUrl.length() - 4);
                    }
                    // The hash of the full address plus that suffix becomes the local name, so
                    // equal addresses always map to the same file name.
                    final String fileNameNew = MD5Util.stringToMD5(audioUrl) + suffix;
                    mWords.get(i).setSysAudioMd5Local(fileNameNew);
                }
            }
            word.setChildren(mWords);

            // For 5 words with 5 matched, the state is ALL; with 0 matched it is NONE; with 2
            // matched it is PART. A count above the size, from duplicate ids, also lands on PART.
            if (selectedWords == mWords.size()) {
                word.setState(EnglishItem.State.ALL);
            } else if (selectedWords == 0) {
                word.setState(EnglishItem.State.NONE);
            } else {
                word.setState(EnglishItem.State.PART);
            }
            word.setSelectedCount(selectedWords);
            // With isRemoveLesson true, a type with no selected bean is left out of the result;
            // any type with at least one selected bean is always kept.
            if (word.getSelectedCount() == 0) {
                if (!isRemoveLesson){
                    mDatas.add(word);
                }
            } else {
                mDatas.add(word);
            }
        }

        // Same steps as the word row: local audio names, state from selectedSentences, then kept
        // or dropped by isRemoveLesson.
        if (data.getSentences() != null && data.getSentences().size() > 0) {
            ArrayList<WordBean> mSentences = data.getSentences();
            EnglishItem sentence = new EnglishItem();
            sentence.setGroup(EnglishItem.Group.SPEAK);
            sentence.setType(EnglishItem.Type.SENTENCE);
            sentence.setLessonId(data.getLessonId());
            sentence.setLessonName(data.getLessonName());
            sentence.setUnitId(data.getUnitId());
            sentence.setUnitName(data.getUnitName());
            for (int i=0;i<mSentences.size();i++){
                if (!TextUtils.isEmpty(mSentences.get(i).getSysAudio())){
                    String suffix = "";
                    String audioUrl = mSentences.get(i).getSysAudio();
                    if (audioUrl.length() > 4) {
                        suffix = audioUrl.substring(audioUrl.length() - 4);
                    }
                    final String fileNameNew = MD5Util.stringToMD5(audioUrl) + suffix;
                    mSentences.get(i).setSysAudioMd5Local(fileNameNew);
                }
            }
            sentence.setChildren(mSentences);
            if (selectedSentences == mSentences.size()) {
                sentence.setState(EnglishItem.State.ALL);
            } else if (selectedSentences == 0) {
                sentence.setState(EnglishItem.State.NONE);
            } else {
                sentence.setState(EnglishItem.State.PART);
            }
            sentence.setSelectedCount(selectedSentences);
            if (sentence.getSelectedCount() == 0) {
                if (!isRemoveLesson){
                    mDatas.add(sentence);
                }
            } else {
                mDatas.add(sentence);
            }
        }

        // Dialogues stay in the SPEAK group like words and sentences. Their state comes from the
        // lesson flag instead of a count.
        if (data.getDialogues() != null && data.getDialogues().size() > 0) {
            ArrayList<WordBean> mDialogues = data.getDialogues();
            EnglishItem dialogue = new EnglishItem();
            dialogue.setGroup(EnglishItem.Group.SPEAK);
            dialogue.setType(EnglishItem.Type.DIALOG);
            dialogue.setLessonId(data.getLessonId());
            dialogue.setLessonName(data.getLessonName());
            dialogue.setUnitId(data.getUnitId());
            dialogue.setUnitName(data.getUnitName());
            for (int i=0;i<mDialogues.size();i++){
                if (!TextUtils.isEmpty(mDialogues.get(i).getSysAudio())){
                    String suffix = "";
                    String audioUrl = mDialogues.get(i).getSysAudio();
                    if (audioUrl.length() > 4) {
                        suffix = audioUrl.substring(audioUrl.length() - 4);
                    }
                    final String fileNameNew = MD5Util.stringToMD5(audioUrl) + suffix;
                    mDialogues.get(i).setSysAudioMd5Local(fileNameNew);
                }
            }
            dialogue.setChildren(mDialogues);
            // selectedCount is 1 or 0 however many dialogues there are, because the whole dialog
            // list is selected as one unit.
            if (data.isDialogSelected()) {
                dialogue.setState(EnglishItem.State.ALL);
                dialogue.setSelectedCount(1);
            } else{
                dialogue.setState(EnglishItem.State.NONE);
                dialogue.setSelectedCount(0);
            }

            if (dialogue.getSelectedCount() == 0) {
                if (!isRemoveLesson){
                    mDatas.add(dialogue);
                }
            } else {
                mDatas.add(dialogue);
            }
        }

        // Word-fill, word-dictate and sentence-dictate rows belong to the LISTEN group; the three
        // before them belong to SPEAK.
        if (data.getWordFills() != null && data.getWordFills().size() > 0) {
            ArrayList<WordBean> mWordFills = data.getWordFills();
            EnglishItem wordFill = new EnglishItem();
            wordFill.setGroup(EnglishItem.Group.LISTEN);
            wordFill.setType(EnglishItem.Type.WORDFILL);
            wordFill.setLessonId(data.getLessonId());
            wordFill.setLessonName(data.getLessonName());
            wordFill.setUnitId(data.getUnitId());
            wordFill.setUnitName(data.getUnitName());
            for (int i=0;i<mWordFills.size();i++){
                if (!TextUtils.isEmpty(mWordFills.get(i).getSysAudio())){
                    String suffix = "";
                    String audioUrl = mWordFills.get(i).getSysAudio();
                    if (audioUrl.length() > 4) {
                        suffix = audioUrl.substring(audioUrl.length() - 4);
                    }
                    final String fileNameNew = MD5Util.stringToMD5(audioUrl) + suffix;
                    mWordFills.get(i).setSysAudioMd5Local(fileNameNew);
                }
            }
            wordFill.setChildren(mWordFills);

            if (selectedWordFills == mWordFills.size()) {
                wordFill.setState(EnglishItem.State.ALL);
            } else if (selectedWordFills == 0) {
                wordFill.setState(EnglishItem.State.NONE);
            } else {
                wordFill.setState(EnglishItem.State.PART);
            }
            wordFill.setSelectedCount(selectedWordFills);
            if (wordFill.getSelectedCount() == 0) {
                if (!isRemoveLesson){
                    mDatas.add(wordFill);
                }
            } else {
                mDatas.add(wordFill);
            }
        }

        // Same steps as the word-fill row, counted with selectedWordDictates.
        if (data.getWordDictates() != null && data.getWordDictates().size() > 0) {
            ArrayList<WordBean> mWordDictates = data.getWordDictates();
            EnglishItem wordDictate = new EnglishItem();
            wordDictate.setGroup(EnglishItem.Group.LISTEN);
            wordDictate.setType(EnglishItem.Type.WORDDICTATE);
            wordDictate.setLessonId(data.getLessonId());
            wordDictate.setLessonName(data.getLessonName());
            wordDictate.setUnitId(data.getUnitId());
            wordDictate.setUnitName(data.getUnitName());
            for (int i=0;i<mWordDictates.size();i++){
                if (!TextUtils.isEmpty(mWordDictates.get(i).getSysAudio())){
                    String suffix = "";
                    String audioUrl = mWordDictates.get(i).getSysAudio();
                    if (audioUrl.length() > 4) {
                        suffix = audioUrl.substring(audioUrl.length() - 4);
                    }
                    final String fileNameNew = MD5Util.stringToMD5(audioUrl) + suffix;
                    mWordDictates.get(i).setSysAudioMd5Local(fileNameNew);
                }
            }
            wordDictate.setChildren(mWordDictates);

            if (selectedWordDictates == mWordDictates.size()) {
                wordDictate.setState(EnglishItem.State.ALL);
            } else if (selectedWordDictates == 0) {
                wordDictate.setState(EnglishItem.State.NONE);
            } else {
                wordDictate.setState(EnglishItem.State.PART);
            }
            wordDictate.setSelectedCount(selectedWordDictates);
            if (wordDictate.getSelectedCount() == 0) {
                if (!isRemoveLesson){
                    mDatas.add(wordDictate);
                }
            } else {
                mDatas.add(wordDictate);
            }
        }

        // Same steps again, counted with selectedSentenceDictates.
        if (data.getSentenceDictates() != null && data.getSentenceDictates().size() > 0) {
            ArrayList<WordBean> mSentenceDictates = data.getSentenceDictates();
            EnglishItem sentenceDictate = new EnglishItem();
            sentenceDictate.setGroup(EnglishItem.Group.LISTEN);
            sentenceDictate.setType(EnglishItem.Type.SENTENCEDICTATE);
            sentenceDictate.setLessonId(data.getLessonId());
            sentenceDictate.setLessonName(data.getLessonName());
            sentenceDictate.setUnitId(data.getUnitId());
            sentenceDictate.setUnitName(data.getUnitName());
            for (int i=0;i<mSentenceDictates.size();i++){
                if (!TextUtils.isEmpty(mSentenceDictates.get(i).getSysAudio())){
                    String suffix = "";
                    String audioUrl = mSentenceDictates.get(i).getSysAudio();
                    if (audioUrl.length() > 4) {
                        suffix = audioUrl.substring(audioUrl.length() - 4);
                    }
                    final String fileNameNew = MD5Util.stringToMD5(audioUrl) + suffix;
                    mSentenceDictates.get(i).setSysAudioMd5Local(fileNameNew);
                }
            }
            sentenceDictate.setChildren(mSentenceDictates);

            if (selectedSentenceDictates == mSentenceDictates.size()) {
                sentenceDictate.setState(EnglishItem.State.ALL);
            } else if (selectedSentenceDictates == 0) {
                sentenceDictate.setState(EnglishItem.State.NONE);
            } else {
                sentenceDictate.setState(EnglishItem.State.PART);
            }
            sentenceDictate.setSelectedCount(selectedSentenceDictates);
            if (sentenceDictate.getSelectedCount() == 0) {
                if (!isRemoveLesson) {
                    mDatas.add(sentenceDictate);
                }
            } else {
                mDatas.add(sentenceDictate);
            }
        }

        // The extra-sentence list of data is never read here, so extension content gets no row
        // from this method.
        return mDatas;
    }
}
