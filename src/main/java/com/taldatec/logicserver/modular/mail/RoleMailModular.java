/*
 * Keeps one player's mails in memory, keyed by mail id and ordered from the highest id to the
 * lowest. load reads the role's MailBeans, decodes their parameters, and moves the id counter past
 * the largest stored id. receiveMail assigns the next id, encodes the parameters and pushes just
 * that mail to the client, while onRoleJoinGame pushes every held mail. save hands all held mails
 * to the data provider. Both pushes use the S2C_ALL_MAIL_INFO command, so the full list and a
 * single new mail arrive in the same message shape.
 */
package com.taldatec.logicserver.modular.mail;

import com.google.common.collect.Ordering;
import com.taldatec.dao.sql.logic.mail.MailBean;
import com.taldatec.dao.sql.logic.mail.MailDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RoleMailModular extends ResidentModular implements IRoleMailModular
{
    private MailDataProvider mailDataProvider = MailDataProvider.getInstance();

    /**
     * Next id to hand out. load sets it one past the highest stored id; for example, stored ids 3
     * and 7 give 8.
     */
    private AtomicInteger nextMailId = new AtomicInteger(0);

    /**
     * Reverse natural order makes iteration run from the highest id to the lowest, and so does the
     * list sent to the client.
     */
    private TreeMap<Integer, RoleMail> roleMails = new TreeMap<>(Ordering.natural().reverse());

    @Override
    public int load()
    {
        // Clearing first means a repeated load does not keep mails from an earlier one.
        roleMails.clear();
        List<MailBean> roleMailList = mailDataProvider.getMailBeanList(this.player.getJoinGameRoleId());
        if(roleMailList != null && roleMailList.size()>0){
            for (MailBean mailBean : roleMailList) {
                RoleMail roleMail = new RoleMail(mailBean);
                roleMail.parse();
                roleMails.put(mailBean.getMailId(), roleMail);
                // The counter only ever rises here, so the order of the loaded list does not
                // matter.
                if(nextMailId.get()<=mailBean.getMailId()){
                    nextMailId.set(mailBean.getMailId()+1);
                }
            }
        }
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void registerListener() {

    }

    @Override
    public void save()
    {
        mailDataProvider.savePojos(roleMails.values());
    }

    @Override
    public void onRoleJoinGame()
    {
        sendAllMailInfo();
    }

    @Override
    public void receiveMail(RoleMail roleMail) {
        if(roleMail != null)
        {
            // The id is set before the map insert and the client update, because both read it.
            roleMail.getBean().setMailId(nextMailId.getAndIncrement());
            // Re-encodes any parameters added through addParams into the bean and marks the bean
            // as ADD.
            roleMail.build();
            roleMails.put(roleMail.getBean().getMailId(), roleMail);
            updateMailInfo(roleMail);
        }
    }

    public void sendAllMailInfo()
    {
        S2C_Protocol.AllMailInfo.Builder allMailInfo = S2C_Protocol.AllMailInfo.newBuilder();
        for (RoleMail roleMail : roleMails.values())
        {
            allMailInfo.addAllMailInfo(getMailInfo(roleMail));
        }
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_MAIL_INFO.getId(), allMailInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    /**
     * A refId of zero or more sends an empty string followed by the stored parameters. A negative
     * refId sends the title and then the content. For example, refId 5 with parameters ["a"] gives
     * params ["", "a"].
     */
    private S2C_Protocol.MailInfo.Builder getMailInfo(RoleMail roleMail) {
        S2C_Protocol.MailInfo.Builder mailInfo = S2C_Protocol.MailInfo.newBuilder();
        mailInfo.setId(roleMail.getBean().getMailId());
        mailInfo.setRefId(roleMail.getBean().getMailRefId());
        // sendTime must be non-null, because its getTime value is sent.
        mailInfo.setSendTime(roleMail.getBean().getSendTime().getTime());
        if(roleMail.getBean().getMailRefId() >= 0){
            //系统邮件；
            mailInfo.addParams("");
            for(String param: roleMail.getParamsData()){
                mailInfo.addParams(param);
            }
        }else{
            //普通邮件；
            mailInfo.addParams(roleMail.getBean().getTitle());
            mailInfo.addParams(roleMail.getBean().getContent());
        }
        return mailInfo;
    }
    /**
     * Sends only the given mails, in argument order, under the same command used for the full
     * list.
     */
    public void updateMailInfo(RoleMail... roleMails) {
        S2C_Protocol.AllMailInfo.Builder allMailInfo = S2C_Protocol.AllMailInfo.newBuilder();
        for (RoleMail roleMail : roleMails)
        {
            allMailInfo.addAllMailInfo(getMailInfo(roleMail));
        }
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_MAIL_INFO.getId(), allMailInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }
}
