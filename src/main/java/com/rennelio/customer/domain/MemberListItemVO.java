package com.rennelio.customer.domain;

/**
 * One row of the member statistics list.
 */
public class MemberListItemVO {
}
