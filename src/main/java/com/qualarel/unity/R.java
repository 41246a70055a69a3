package com.qualarel.unity;

public final class R
{
	public static final class id
	{
		public static final int native_share_app_icon = 2131231236;
		public static final int native_share_app_name = 2131231237;
		public static final int native_share_grid_view_holder = 2131231238;

		private id()
		{
		}
	}

	public static final class layout
	{
		public static final int native_share_custom_dialog_holder = 2131427451;
		public static final int native_share_grid_element = 2131427452;
		public static final int native_share_grid_view = 2131427453;

		private layout()
		{
		}
	}

	public static final class style
	{
		public static final int Theme_NativeShareTransparent = 2131755290;

		private style()
		{
		}
	}

	private R()
	{
	}
}
