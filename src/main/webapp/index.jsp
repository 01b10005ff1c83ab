<%@ page contentType="text/plain; charset=UTF-8"
    import="org.apache.struts.util.LabelValueBean,jp.co.synevo.jwarp.framework.web.initdata.InitDataGetter" %><%
    LabelValueBean[] items = InitDataGetter.get(application, "season");
    for (int i = 0; i < items.length; i++) {
        out.println(items[i].getValue() + " " + items[i].getLabel());
    }
%>
