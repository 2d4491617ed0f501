/*
 * Turns background color arrays into a start and end color string and inserts an alpha hex right
 * after the leading character. Both pair builders send each color through applyAlpha. The
 * OrDefault variant also trims entries and, when entries are blank, substitutes the defaults or
 * the other color.
 */
package app.ui

object GradientColorUtils {
    
    /**
     * 为颜色应用透明度
     * @param hexColor 基础颜色 (例如: #FF0000)
     * @param alpha 透明度 (例如: "80" 表示50%透明度)
     * @return 应用透明度后的颜色 (例如: #80FF0000)
     */
    @JvmStatic
    fun applyAlpha(hexColor: String, alpha: String): String {
        // Alpha goes in at index 1, after the '#'; e.g. ("#123456", "CC") gives "#CC123456". An
        // empty alpha, or a color of one character or less, is returned unchanged.
        return if (alpha.isNotEmpty() && hexColor.length > 1) {
            val alphaColor = StringBuilder(hexColor)
            alphaColor.insert(1, alpha)
            alphaColor.toString()
        } else {
            hexColor
        }
    }
    
    /**
     * 获取处理后的渐变色数组
     * @param background 背景颜色数组
     * @param alpha 透明度
     * @return 处理后的颜色数组 (start, end)
     */
    @JvmStatic
    fun getGradientColors(background: Array<String?>, alpha: String): Pair<String, String> {
        var gradientStart = ""
        var gradientEnd = ""
        
        // 处理渐变色数组（1个颜色时默认不进行渐变）
        if (background.size == 1) {
            val startColor = applyAlpha(background[0] ?: "", alpha)
            // 创建纯色，起始和结束都使用同一个颜色
            gradientStart = startColor
            gradientEnd = startColor
        }
        
        // 处理渐变色数组（2个颜色时进行渐变）
        if (background.size == 2) {
            val startColor = applyAlpha(background[0] ?: "", alpha)
            val endColor = applyAlpha(background[1] ?: "", alpha)
            
            gradientStart = startColor
            gradientEnd = endColor
        }
        
        // An array of any size other than one or two returns two empty strings, and a null entry
        // becomes an empty string before alpha is applied.
        return Pair(gradientStart, gradientEnd)
    }
    
    /**
     * 获取处理后的渐变色数组，支持默认颜色
     * @param background 背景颜色数组
     * @param alpha 透明度
     * @param defaultStart 默认起始颜色
     * @param defaultEnd 默认结束颜色
     * @return 处理后的颜色数组 (start, end)
     */
    @JvmStatic
    fun getGradientColorsOrDefault(background: Array<String>, alpha: String, defaultStart: String, defaultEnd: String): Pair<String, String> {
        var gradientStart = ""
        var gradientEnd = ""
        
        // 处理渐变色数组（1个颜色时默认不进行渐变）
        if (background.size == 1) {
            // A blank single entry falls back to defaultStart, and alpha is applied to that
            // default as well.
            val startColor = background[0].trim().ifEmpty { defaultStart }
            val alphaColor = applyAlpha(startColor, alpha)
            // 创建纯色，起始和结束都使用同一个颜色
            gradientStart = alphaColor
            gradientEnd = alphaColor
        }
        
        // 处理渐变色数组（2个颜色时进行渐变，如果有一个为空则使用另一个）
        if (background.size == 2) {
            // Blank entries stay empty because applyAlpha leaves strings shorter than two
            // characters untouched; e.g. ["", "#112233"] with alpha "80" yields "#80112233" for
            // both ends.
            val startColor = applyAlpha(background[0].trim(), alpha)
            val endColor = applyAlpha(background[1].trim(), alpha)
            
            if (startColor.isEmpty() && endColor.isEmpty()) {
                // 两个都为空，使用默认颜色
                gradientStart = defaultStart
                gradientEnd = defaultEnd
            } else if (startColor.isEmpty()) {
                // 起始颜色为空，使用结束颜色作为纯色
                gradientStart = endColor
                gradientEnd = endColor
            } else if (endColor.isEmpty()) {
                // 结束颜色为空，使用起始颜色作为纯色
                gradientStart = startColor
                gradientEnd = startColor
            } else {
                // 两个都有，正常渐变
                gradientStart = startColor
                gradientEnd = endColor
            }
        }
        
        return Pair(gradientStart, gradientEnd)
    }
}
