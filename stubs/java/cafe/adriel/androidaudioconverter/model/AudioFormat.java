/*
 * Stand-in for the audio converter library (cafe.adriel.androidaudioconverter), which no registry
 * here serves. Own code, written from the callers: the target formats.
 */
package cafe.adriel.androidaudioconverter.model;

/**
 * 转换的目标格式
 */
public enum AudioFormat {
    MP3("mp3");

    private final String format;

    AudioFormat(String format) {
        this.format = format;
    }

    /**
     * 文件扩展名（不带点）
     */
    public String getFormat() {
        return format;
    }
}
