/*
 * Sends a collection of MessageBean items and returns an int.
 */
package com.valbetor.bimis.pcmc.notice;

import java.util.Collection;

public interface IMessage
{
    /**
     * 發送消息
     */
    public int send(Collection<MessageBean> cos);
}
