/*
 * Runnable, started on its own thread by PushManager, that calls a on the push agent's tag manager
 * with the given device id and logs any exception instead of throwing.
 */
package com.app.micaihu.manager;

import com.umeng.message.PushAgent;

class PushTagSetter implements Runnable{
	
		final PushManager outer;
		final PushAgent agent;
		final String alias;
		
		PushTagSetter(PushManager outer, PushAgent agent, String alias){
			this.outer = outer;
			this.agent = agent;
			this.alias = alias;
		}
		
		@Override
		public void run() {
			try {
				// 私有用户的标签
				agent.getTagManager().a(alias);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
