package com.fenterex;

import java.io.Writer;

/**
 * Combines several translators into a single {@link CharSequenceTranslator}.
 */
class CompositeTranslator extends CharSequenceTranslator {

    private final CharSequenceTranslator[] translators;

    public CompositeTranslator(final CharSequenceTranslator... translators) {
        this.translators = translators;
    }

    /**
     * 执行转换
     *
     * @param input 要转换的字符串
     * @param index 执行转换的位置
     * @param out   转换结果的输出
     * @return int 成功转换的字符数
     */
    @Override
    public int translate(final CharSequence input, final int index, final Writer out) {
        for (final CharSequenceTranslator translator : translators) {
            final int consumed = translator.translate(input, index, out);
            if (consumed != 0) {
                return consumed;
            }
        }
        return 0;
    }

}
