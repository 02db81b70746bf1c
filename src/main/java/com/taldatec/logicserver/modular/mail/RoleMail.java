/*
 * Wraps a MailBean together with a list of string parameters that the bean stores as one byte
 * blob. parse fills the list from the blob: an int count followed by that many strings in
 * DataOutputStream's UTF format. build writes the list back in the same layout and marks the bean
 * as ADD. The chained setters fill bean fields and return this, so a mail can be assembled in one
 * expression before it is handed to a receiver.
 */
package com.taldatec.logicserver.modular.mail;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.mail.MailBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleMail extends BasePojo<MailBean>
{
    private static final Logger logger = LoggerFactory.getLogger(RoleMail.class);


    public RoleMail(){
        super(new MailBean());
    }

    public RoleMail(MailBean pojo)
    {
        super(pojo);
    }

    /**
     * 邮件参数
     */
    private List<String> paramsData = new ArrayList<>();

    public List<String> getParamsData() {
        return paramsData;
    }

    /**
     * Appends to the current list, so each call adds the decoded strings again. A null blob leaves
     * the list as it is.
     */
    public void parse()
    {
        if (getBean().getParamsInfo() == null)
        {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(getBean().getParamsInfo()));
        try
        {
            int size = in.readInt();
            for (int i = 0; i < size; ++i)
            {
                paramsData.add(in.readUTF());
            }
            in.close();
        } catch (Exception ex)
        {
            // On a truncated or malformed blob, any strings already read stay in the list and only
            // a message is logged.
            logger.error("系统邮件参数数据解析错误");
        }
    }

    /**
     * Layout example: parameters ["a","bc"] become a 4-byte count of 2, then for each string a
     * 2-byte length followed by its bytes.
     */
    public void build()
    {
        if (paramsData != null)
        {
            try {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bout);
                out.writeInt(paramsData.size());
                for(int i=0; i<paramsData.size(); ++i) {
                    out.writeUTF(paramsData.get(i));
                }
                out.flush();
                out.close();
                getBean().setParamsInfo(bout.toByteArray());
                // This line is reached only if encoding did not throw, so a failed build leaves
                // both the blob and the operator type unchanged.
                getBean().setOperatorType(OperateType.ADD);
            }catch (Exception e){
                logger.error(e.getMessage(), e);
            }
        }
    }

    public RoleMail receiverId(long receiverId){
        getBean().setRoleId(receiverId);
        return this;
    }

    public RoleMail senderId(long senderId){
        getBean().setSenderId(senderId);
        return this;
    }

    public RoleMail mailRefId(int mailRefId){
        getBean().setMailRefId(mailRefId);
        return this;
    }

    public RoleMail title(String title){
        getBean().setTitle(title);
        return this;
    }

    public RoleMail content(String content){
        getBean().setContent(content);
        return this;
    }

    /**
     * Besides storing the parameter, this appends it and an underscore to the content. For
     * example, content "x" plus parameter "5" becomes "x5_".
     */
    public RoleMail addParams(String param){
        paramsData.add(param);
        return content(getBean().getContent()+param+"_");
    }
}
