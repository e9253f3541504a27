/*
 * Holds one spoken-English homework record: unit and lesson ids, the teacher audio fields, average
 * scores, and several lists of WordBean items plus dialogs built from HomeworkConversationBean
 * entries. isFinish walks extraSentenceList, wordList, sentenceList and dialogList, and treats an
 * item whose audio path is the empty string as missing. getStudentAudioPaths walks the same four
 * lists and, as a side effect, rewrites timeTotalLength, so that field holds the sum from the last
 * call. isFinish and getStudentAudioPaths need all four lists to be non-null, and the dialog loops
 * also need each dialog's own sentence list.
 */
package com.up360.teacher.android.bean;

import com.up360.teacher.android.utils.FileUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkSpokenEnglishBean implements Serializable {

    /* 完成作业的主表id */
    private Long completeId;
    /* 提交时间 */
    private String completeTime;
    /* 单元id */
    private Long unitId;
    /* 单元序号 */
    private int unitSeq;
    /* 单元名称 */
    private String unitName;
    /* 课时id */
    private Long lessonId;
    /* 课时名称 */
    private String lessonName;

    private int overall;

    /**
     * A fixed version id keeps serialized instances readable across builds as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Within this class, only dialogList, extraSentenceList, wordList and sentenceList are read by
     * the checks and the path collector below; the other lists just pass through their getters and
     * setters.
     */
    private ArrayList<HomeworkConversationBean> dialogList;
    private ArrayList<WordBean> extraSentenceList;
    private ArrayList<WordBean> wordList;
    private ArrayList<WordBean> sentenceList;
    private ArrayList<WordBean> wordFillList;
    private ArrayList<WordBean> wordDictateList;
    private ArrayList<WordBean> sentenceDictateList;
    private int teacherAudioLength;
    /**
     * getStudentAudioPaths resets this to zero and then sums item time lengths into it, so a value
     * set through setTimeTotalLength is replaced on the next call.
     */
    private int timeTotalLength;
    private long homeworkId;
    private String teacherAudio;
    private String teacherScoreText;

    /**
     * The plural-named lists are separate fields from the ...List ones above, with the same item
     * type; setting one does not change the other.
     */
    private ArrayList<WordBean> words;
    private ArrayList<WordBean> sentences;
    private ArrayList<WordBean> dialogues;
    private ArrayList<WordBean> wordFills;
    private ArrayList<WordBean> wordDictates;
    private ArrayList<WordBean> sentenceDictates;
    private ArrayList<WordBean> extraSentences;

    public long getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(long homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getTeacherAudio() {
        return teacherAudio;
    }

    public void setTeacherAudio(String teacherAudio) {
        this.teacherAudio = teacherAudio;
    }

    public int getTeacherAudioLength() {
        return teacherAudioLength;
    }

    public void setTeacherAudioLength(int teacherAudioLength) {
        this.teacherAudioLength = teacherAudioLength;
    }

    public String getTeacherScoreText() {
        return teacherScoreText;
    }

    public void setTeacherScoreText(String teacherScoreText) {
        this.teacherScoreText = teacherScoreText;
    }

    public ArrayList<HomeworkConversationBean> getDialogList() {
        return dialogList;
    }

    public void setDialogList(ArrayList<HomeworkConversationBean> dialogList) {
        this.dialogList = dialogList;
    }

    public ArrayList<WordBean> getExtraSentenceList() {
        return extraSentenceList;
    }

    public void setExtraSentenceList(ArrayList<WordBean> extraSentenceList) {
        this.extraSentenceList = extraSentenceList;
    }

    public ArrayList<WordBean> getWordList() {
        return wordList;
    }

    public void setWordList(ArrayList<WordBean> wordList) {
        this.wordList = wordList;
    }

    public ArrayList<WordBean> getSentenceList() {
        return sentenceList;
    }

    public void setSentenceList(ArrayList<WordBean> sentenceList) {
        this.sentenceList = sentenceList;
    }

    public int getTimeTotalLength() {
        return timeTotalLength;
    }

    public void setTimeTotalLength(int timeTotalLength) {
        this.timeTotalLength = timeTotalLength;
    }

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    /**
     * Returns false when all four lists are empty. When only extra sentences are present, each of
     * them must have a non-empty audio path. Otherwise extra sentences, every sentence of every
     * dialog, words and sentences are all checked, and the first empty path returns false. Only an
     * exact empty string counts as missing, so a null path passes. Example: wordList holds paths
     * "a" and "" and the others are empty, so the third branch runs, the extras loop does nothing,
     * and the word loop hits "" and returns false.
     */
    public boolean isFinish() {
        if (extraSentenceList.size() == 0 && dialogList.size() == 0 && wordList.size() == 0 && sentenceList.size() == 0) {
            return false;
        }
        else if (extraSentenceList.size() > 0 && dialogList.size() == 0 && wordList.size() == 0 && sentenceList.size() == 0) {
            for (int i = 0; i < extraSentenceList.size(); i++) {
                if ("".equals(extraSentenceList.get(i).getAudioPath())) {
                    return false;
                }
            }
        }
        else if (dialogList.size() > 0 || wordList.size() > 0 || sentenceList.size() > 0) {
            // Extra sentences are checked in this branch too, so one missing extra recording fails
            // the result even when every other list is complete.
            for (int i = 0; i < extraSentenceList.size(); i++) {
                if ("".equals(extraSentenceList.get(i).getAudioPath())) {
                    return false;
                }
            }
            if (dialogList.size() > 0) {
                for (int i = 0; i < dialogList.size(); i++) {
                    for (int j = 0; j < dialogList.get(i).getSentenceList().size(); j++) {
                        if ("".equals(dialogList.get(i).getSentenceList().get(j).getAudioPath())) {
                            return false;
                        }
                    }
                }
            }
            if (wordList.size() > 0) {
                for (int i = 0; i < wordList.size(); i++) {
                    if ("".equals(wordList.get(i).getAudioPath())) {
                        return false;
                    }
                }
            }
            if (sentenceList.size() > 0) {
                for (int i = 0; i < sentenceList.size(); i++) {
                    if ("".equals(sentenceList.get(i).getAudioPath())) {
                        return false;
                    }
                }
            }
        }
        // Also reached after the second branch has found every extra-sentence path non-empty.
        return true;
    }

    /**
     * Checks the list passed in, not the wordList field of the same name. An empty list returns
     * true, a null list throws, and only an empty-string audio path marks an item as missing.
     */
    public boolean isFinishWordHomework(ArrayList<WordBean> wordList) {
        if (wordList.size() > 0) {
            for (int i = 0; i < wordList.size(); i++) {
                if ("".equals(wordList.get(i).getAudioPath())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks every sentence inside every dialog entry. It returns true when dialogList is empty or
     * when the dialogs hold no sentences, and false on the first empty audio path.
     */
    public boolean isFinishDialogHomework() {
        if (dialogList.size() > 0) {
            for (int i = 0; i < dialogList.size(); i++) {
                for (int j = 0; j < dialogList.get(i).getSentenceList().size(); j++) {
                    if ("".equals(dialogList.get(i).getSentenceList().get(j).getAudioPath())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Collects audio paths in this order: extra sentences, words, sentences, then each dialog's
     * sentences. Their time lengths are summed into timeTotalLength. With local true, an item
     * counts only when its local path is non-null, non-empty and FileUtil.fileExists accepts it;
     * otherwise every item's audio path is added. Example: words with time lengths 3 and 5 and one
     * sentence with 4 give three paths and a total of 12 in remote mode. Locally, if the second
     * word's file is absent, the result is two paths and a total of 7.
     */
    public ArrayList<String> getStudentAudioPaths(boolean local) {
        // Reset so that repeated calls do not add onto an earlier total.
        timeTotalLength = 0;
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < extraSentenceList.size(); i++) {
            if (local) {
                // A null local path fails the second test before fileExists is called, since
                // "".equals(null) is simply false.
                if (!"".equals(extraSentenceList.get(i).getAudioMd5Local()) && extraSentenceList.get(i).getAudioMd5Local() != null
                        && FileUtil.fileExists(extraSentenceList.get(i).getAudioMd5Local())) {
                    paths.add(extraSentenceList.get(i).getAudioMd5Local());
                    timeTotalLength += extraSentenceList.get(i).getTimeLength();
                }
            }
            else {
                // Remote mode adds the path with no check, so items with empty paths still appear
                // in the list and their time lengths still count.
                paths.add(extraSentenceList.get(i).getAudioPath());
                timeTotalLength += extraSentenceList.get(i).getTimeLength();
            }
        }
        for (int i = 0; i < wordList.size(); i++) {
            if (local) {
                if (!"".equals(wordList.get(i).getAudioMd5Local()) && wordList.get(i).getAudioMd5Local() != null
                        && FileUtil.fileExists(wordList.get(i).getAudioMd5Local())) {
                    paths.add(wordList.get(i).getAudioMd5Local());
                    timeTotalLength += wordList.get(i).getTimeLength();
                }
            }
            else {
                paths.add(wordList.get(i).getAudioPath());
                timeTotalLength += wordList.get(i).getTimeLength();
            }
        }
        for (int i = 0; i < sentenceList.size(); i++) {
            if (local) {
                if (!"".equals(sentenceList.get(i).getAudioMd5Local()) && sentenceList.get(i).getAudioMd5Local() != null
                        && FileUtil.fileExists(sentenceList.get(i).getAudioMd5Local())) {
                    paths.add(sentenceList.get(i).getAudioMd5Local());
                    timeTotalLength += sentenceList.get(i).getTimeLength();
                }
            }
            else {
                paths.add(sentenceList.get(i).getAudioPath());
                timeTotalLength += sentenceList.get(i).getTimeLength();
            }
        }
        // Dialog sentences are flattened in dialog order, then sentence order, after all the other
        // lists.
        for (int i = 0; i < dialogList.size(); i++) {
            for (int j = 0; j < dialogList.get(i).getSentenceList().size(); j++) {
                if (local) {
                    if (!"".equals(dialogList.get(i).getSentenceList().get(j).getAudioMd5Local()) && dialogList.get(i).getSentenceList().get(j).getAudioMd5Local() != null
                            && FileUtil.fileExists(dialogList.get(i).getSentenceList().get(j).getAudioMd5Local())) {
                        paths.add(dialogList.get(i).getSentenceList().get(j).getAudioMd5Local());
                        timeTotalLength += dialogList.get(i).getSentenceList().get(j).getTimeLength();
                    }
                }
                else {
                    paths.add(dialogList.get(i).getSentenceList().get(j).getAudioPath());
                    timeTotalLength += dialogList.get(i).getSentenceList().get(j).getTimeLength();
                }
            }
        }
        return paths;
    }

    public Long getCompleteId() {
        return completeId;
    }

    public void setCompleteId(Long completeId) {
        this.completeId = completeId;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public int getUnitSeq() {
        return unitSeq;
    }

    public void setUnitSeq(int unitSeq) {
        this.unitSeq = unitSeq;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public Long getLessonId() {
        return lessonId;
    }

    public void setLessonId(Long lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public ArrayList<WordBean> getWordFillList() {
        return wordFillList;
    }

    public void setWordFillList(ArrayList<WordBean> wordFillList) {
        this.wordFillList = wordFillList;
    }

    public ArrayList<WordBean> getWordDictateList() {
        return wordDictateList;
    }

    public void setWordDictateList(ArrayList<WordBean> wordDictateList) {
        this.wordDictateList = wordDictateList;
    }

    public ArrayList<WordBean> getSentenceDictateList() {
        return sentenceDictateList;
    }

    public void setSentenceDictateList(ArrayList<WordBean> sentenceDictateList) {
        this.sentenceDictateList = sentenceDictateList;
    }

    public ArrayList<WordBean> getWords() {
        return words;
    }

    public void setWords(ArrayList<WordBean> words) {
        this.words = words;
    }

    public ArrayList<WordBean> getSentences() {
        return sentences;
    }

    public void setSentences(ArrayList<WordBean> sentences) {
        this.sentences = sentences;
    }

    public ArrayList<WordBean> getDialogues() {
        return dialogues;
    }

    public void setDialogues(ArrayList<WordBean> dialogues) {
        this.dialogues = dialogues;
    }

    public ArrayList<WordBean> getWordFills() {
        return wordFills;
    }

    public void setWordFills(ArrayList<WordBean> wordFills) {
        this.wordFills = wordFills;
    }

    public ArrayList<WordBean> getWordDictates() {
        return wordDictates;
    }

    public void setWordDictates(ArrayList<WordBean> wordDictates) {
        this.wordDictates = wordDictates;
    }

    public ArrayList<WordBean> getSentenceDictates() {
        return sentenceDictates;
    }

    public void setSentenceDictates(ArrayList<WordBean> sentenceDictates) {
        this.sentenceDictates = sentenceDictates;
    }

    public ArrayList<WordBean> getExtraSentences() {
        return extraSentences;
    }

    public void setExtraSentences(ArrayList<WordBean> extraSentences) {
        this.extraSentences = extraSentences;
    }


    /**
     * Per-section averages are stored as given; nothing in this class derives them from the item
     * lists.
     */
    private int wordAvgScore;
    private int sentenceAvgScore;
    private int dialogAvgScore;

    public int getWordAvgScore() {
        return wordAvgScore;
    }

    public void setWordAvgScore(int wordAvgScore) {
        this.wordAvgScore = wordAvgScore;
    }

    public int getSentenceAvgScore() {
        return sentenceAvgScore;
    }

    public void setSentenceAvgScore(int sentenceAvgScore) {
        this.sentenceAvgScore = sentenceAvgScore;
    }

    public int getDialogAvgScore() {
        return dialogAvgScore;
    }

    public void setDialogAvgScore(int dialogAvgScore) {
        this.dialogAvgScore = dialogAvgScore;
    }
}
