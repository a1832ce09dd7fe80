package syvelio.framework.guide.model;

/**
 * 高亮区域的附加选项
 */
public class HighLightOptions
{
}
